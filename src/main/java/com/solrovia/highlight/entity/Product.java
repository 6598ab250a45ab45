/*
 * A product record holding pricing, category and image-selection fields, plus helpers that read
 * the JSON string kept in properties. numberOfOptions and firstCroppingProperties each parse that
 * string again on every call and map each entry of its "options" array onto OptionInfo with Gson.
 * They therefore see nothing unless properties holds a JSON object with an "options" array. The
 * copy constructor gives the copy its own gallery list, while the strings inside it are shared.
 */
package com.solrovia.highlight.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    public String name = "";
    public long id = 0;
    public String croppingFieldProperty = "";
    /**
     * JSON text expected to contain an "options" array; numberOfOptions and
     * firstCroppingProperties parse it on demand.
     */
    public String properties = "";
    public String productCode = "";
    public double price = 0.0;
    public String video = "";
    public String discountText = "";
    public double discountPrice = 0.0;
    public String colors;
    public String description = "";

    public ArrayList<String> imageGallery = new ArrayList<>();

    public long categoryID= 0;
    public String sku = "";
    public String barcode = "";
    public float weight = 0;
    public int numberOfImages = 0;
    public boolean available = false;
    public boolean isService = false;

    public String categoryName = "";
    public String categoryImageURL = "";
    public String categoryDescription = "";

    private static final String TAG = "Product";

    public boolean isShowProperties = false;

    public int haveProperty = 0;
    public int croppingProperty = 0;

    public String croppingData = "";

    /**
     * Kept as strings; getMinSelectedImage and getMaxSelectedImage convert them to ints.
     */
    public String minSelectedImage = "";
    public String maxSelectedImage = "";

    /**
     * Also sets colors to "", which the field declaration leaves null; haveProperty keeps its
     * declared 0.
     */
    public Product() {
        this.name = "";
        this.id = 0;
        this.croppingFieldProperty = "";
        this.properties = "";
        this.productCode = "";
        this.price = 0.0;
        this.video = "";
        this.discountText = "";
        this.discountPrice = 0.0;
        this.colors = "";
        this.description = "";
        this.imageGallery = new ArrayList<>();
        this.categoryID = 0;
        this.sku = "";
        this.barcode = "";
        this.weight = 0;
        this.numberOfImages = 0;
        this.available = false;
        this.isService = false;
        this.categoryName = "";
        this.categoryImageURL = "";
        this.categoryDescription = "";
        this.isShowProperties = false;
        this.croppingProperty = 0;
        this.croppingData = "";
        this.maxSelectedImage = "";
        this.minSelectedImage = "";
    }

    /**
     * Copies every field and builds a fresh imageGallery list, so adding or removing images on the
     * copy leaves the source list untouched. The String elements themselves are shared between the
     * two lists.
     */
    public Product(Product copy) {
        this.name = copy.name;
        this.id = copy.id;
        this.croppingFieldProperty = copy.croppingFieldProperty;
        this.properties = copy.properties;
        this.productCode = copy.productCode;
        this.price = copy.price;
        this.video = copy.video;
        this.discountText = copy.discountText;
        this.discountPrice = copy.discountPrice;
        this.description = copy.description;
        this.colors = copy.colors;
        this.imageGallery = new ArrayList<String>();
        for (int i = 0; i < copy.imageGallery.size(); i++) {
            this.imageGallery.add(copy.imageGallery.get(i));
        }
        this.categoryID = copy.categoryID;
        this.sku = copy.sku;
        this.barcode = copy.barcode;
        this.weight = copy.weight;
        this.numberOfImages = copy.numberOfImages;
        this.available = copy.available;
        this.isService = copy.isService;
        this.categoryName = copy.categoryName;
        this.categoryImageURL = copy.categoryImageURL;
        this.categoryDescription = copy.categoryDescription;
        this.isShowProperties = copy.isShowProperties;
        this.haveProperty = copy.haveProperty;
        this.croppingProperty = copy.croppingProperty;
        this.croppingData = copy.croppingData;
        this.minSelectedImage = copy.minSelectedImage;
        this.maxSelectedImage = copy.maxSelectedImage;
    }

    /**
     * A null or empty string gives 0; any other string is parsed, so "3" gives 3 and a non-numeric
     * value such as "3a" throws NumberFormatException.
     */
    public int getMinSelectedImage() {
        return TextUtils.isEmpty(this.minSelectedImage) ? 0 : Integer.parseInt(this.minSelectedImage);
    }

    public int getMaxSelectedImage() {
        return TextUtils.isEmpty(this.maxSelectedImage) ? 0 : Integer.parseInt(this.maxSelectedImage);
    }

    /**
     * Sums the sizes of every option's values list; options holding 2 and 3 values give 5. If JSON
     * parsing fails partway, the options read before the failure are still counted. An empty or
     * unparsable properties string gives 0.
     */
    public int numberOfOptions() {
        List<OptionInfo> options = new ArrayList<>();
        int result = 0;

        JSONObject properties;
        try {
            properties = new JSONObject(this.properties);
            JSONArray optionJSONArray = properties.getJSONArray("options");

            for (int i = 0; i < optionJSONArray.length(); i++) {
                JSONObject option = optionJSONArray.getJSONObject(i);
                options.add(new Gson().fromJson(option.toString(), OptionInfo.class));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

        // The null check covers options whose values field ends up null after Gson mapping.
        for (OptionInfo option : options) {
            if (option.values != null) {
                result += option.values.size();
            }
        }

        return result;
    }

    /**
     * Returns the croppingProperty of the first value in the first option whose values list is
     * non-null and non-empty, because the inner loop returns on its first pass. Options with empty
     * lists are skipped. Returns "" when no option has any value, and null when that first value
     * has no croppingProperty.
     */
    public String firstCroppingProperties() {
        List<OptionInfo> options = new ArrayList<>();

        JSONObject properties;
        try {
            properties = new JSONObject(this.properties);
            JSONArray optionJSONArray = properties.getJSONArray("options");

            for (int i = 0; i < optionJSONArray.length(); i++) {
                JSONObject option = optionJSONArray.getJSONObject(i);
                options.add(new Gson().fromJson(option.toString(), OptionInfo.class));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

        for (OptionInfo option : options) {
            if (option.values != null) {
                for (OptionValueInfo value : option.values) {
                    return value.croppingProperty;
                }
            }
        }

        return "";
    }

}
