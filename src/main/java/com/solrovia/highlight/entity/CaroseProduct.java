/*
 * Carries one product between screens. It is built from JSON by a reflective fill, written to a
 * Parcel as the id followed by the frame option list as one Serializable, and rebuilt by CREATOR
 * in that same order.
 */
package com.solrovia.highlight.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrovia.highlight.utils.GlobalFunc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Product of getProductsAndroid, passed as a Parcelable extra (so it must not also be
 * Serializable). Frame options come from the key "frameOptions", an array of {"image": url}.
 */
public class CaroseProduct implements Parcelable {
    public long id = 0;
    public String name = "";
    /**
     * Private, so it is reached only through fill, the Parcel constructor and the two accessors.
     */
    private ArrayList<CaroseProductFrameOption> frameOptions = new ArrayList<>();

    public CaroseProduct(JSONObject product) {
        GlobalFunc.fill(this, product);
    }

    public boolean hasFrameOptions() {
        return !frameOptions.isEmpty();
    }

    public List<CaroseProductFrameOption> getWrapperFrameOptions() {
        // Returns the live list, so changes made by callers affect this product.
        return frameOptions;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and frameOptions are written, so a product rebuilt from a parcel keeps the
        // default name.
        dest.writeLong(this.id);
        dest.writeSerializable(this.frameOptions);
    }

    public static final Parcelable.Creator<CaroseProduct> CREATOR = new Parcelable.Creator<CaroseProduct>() {
        public CaroseProduct createFromParcel(Parcel source) {
            return new CaroseProduct(source);
        }

        public CaroseProduct[] newArray(int size) {
            return new CaroseProduct[size];
        }
    };

    @SuppressWarnings("unchecked")
    protected CaroseProduct(Parcel in) {
        this.id = in.readLong();
        // Must read in the order written. The cast is unchecked, so the stream must hold an
        // ArrayList of frame options.
        this.frameOptions = (ArrayList<CaroseProductFrameOption>) in.readSerializable();
    }
}
