/*
 * Holds one product attribute or attribute value as five strings and passes it between components
 * as a Parcelable; writeToParcel and the Parcel constructor move id, name, value, swatchImage and
 * images in that fixed order, and CREATOR ties in the reading side.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product attribute or attribute value: id, name, value, swatch image and images (a JSON array).
 */
public class NameValuePair implements Parcelable {

    public static final Parcelable.Creator<NameValuePair> CREATOR = new Parcelable.Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel source) {
            return new NameValuePair(source);
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
    private String id;
    private String name;
    private String value;
    private String swatchImage;
    /**
     * Kept as the raw string; nothing in this class parses it.
     */
    private String images;

    public NameValuePair() {
    }

    /**
     * Must mirror writeToParcel field for field, since all five are untagged strings and a change
     * in order would shift every later value.
     */
    protected NameValuePair(Parcel in) {
        id = in.readString();
        name = in.readString();
        value = in.readString();
        swatchImage = in.readString();
        images = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSwatchImage() {
        return swatchImage;
    }

    public void setSwatchImage(String swatchImage) {
        this.swatchImage = swatchImage;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields survive the round trip, as writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(swatchImage);
        dest.writeString(images);
    }
}
