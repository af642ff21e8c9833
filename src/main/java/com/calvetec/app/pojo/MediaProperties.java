/*
 * Wraps a single image URL so it can be parceled as one string and restored through CREATOR.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaProperties implements Parcelable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MediaProperties() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written; the Parcel constructor reads it back as the only value, and a
        // null URL stays null.
        dest.writeString(this.imageUrl);
    }

    protected MediaProperties(Parcel in) {
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<MediaProperties> CREATOR = new Parcelable.Creator<MediaProperties>() {
        @Override
        public MediaProperties createFromParcel(Parcel source) {
            return new MediaProperties(source);
        }

        @Override
        public MediaProperties[] newArray(int size) {
            return new MediaProperties[size];
        }
    };
}
