/*
 * A moodboard record, filled from a JSON object through the lenient opt getters and passed between
 * Android components as a Parcelable. It can be populated two ways: the JSON constructor or the
 * Parcel constructor. writeToParcel and the Parcel constructor must keep the same field order and
 * types, because Parcel values are read back purely by position.
 */
package com.solrovia.highlight.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodboardInfo implements Parcelable {
	public long id = 0;
	public String name = "";
    public String description;
	public ArrayList<String> images = new ArrayList<>();
    public String cover = "";
    public String background;
    public String previewUrl = "";
    public int hideTitle = 0;
    private static final String TAG = "MoodboardInfo";

    /**
     * True only for the value 1; any other number means the title is shown.
     */
    public boolean isHideTitle() {
        return this.hideTitle == 1;
    }

	public MoodboardInfo() {
		this.id = 0;
		this.name = "";
        this.cover = "";
        this.previewUrl = "";
        this.hideTitle = 0;
	}

    /**
     * A null argument leaves the defaults from this(). The opt getters never throw on missing
     * keys: a missing string becomes "" and a missing number becomes 0, so description and
     * background end up empty rather than null. The source keys are "image" and "previewURL", not
     * the field names.
     */
    public MoodboardInfo(JSONObject moodboard) throws JSONException {
        this();
        if (moodboard != null) {
            try {
                this.id = moodboard.optLong("id");
                this.name = moodboard.optString("name");
                this.description = moodboard.optString("description");
                JSONArray imageArray = moodboard.optJSONArray("image");
                // A missing or non-array "image" key leaves images as the empty list from the
                // initializer. optString turns each non-string entry into its string form.
                if (imageArray != null) {
                    int iCount = imageArray.length();
                    for (int i = 0; i < iCount; i++) {
                        this.images.add(imageArray.optString(i));
                    }
                }
                this.cover = moodboard.optString("cover");
                this.background = moodboard.optString("background");
                this.previewUrl = moodboard.optString("previewURL");
                this.hideTitle = moodboard.optInt("hideTitle");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in MoodboardInfo(Parcel): id, name, images,
        // description, cover, background, previewUrl, hideTitle.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.images);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.background);
        dest.writeString(this.previewUrl);
        dest.writeInt(this.hideTitle);
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel; createFromParcel hands off
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MoodboardInfo> CREATOR = new Parcelable.Creator<MoodboardInfo>() {
        public MoodboardInfo createFromParcel(Parcel source) {
            return new MoodboardInfo(source);
        }

        public MoodboardInfo[] newArray(int size) {
            return new MoodboardInfo[size];
        }
    };

    /**
     * Does not call this(), so every field comes only from the parcel, and images is replaced by a
     * newly created list. The reads must follow the write order above; otherwise values shift into
     * the wrong fields or the types mismatch.
     */
    protected MoodboardInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.images = in.createStringArrayList();
        this.description = in.readString();
        this.cover = in.readString();
        this.background = in.readString();
        this.previewUrl = in.readString();
        this.hideTitle = in.readInt();
    }
}
