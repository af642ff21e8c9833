/*
 * Models an image upload reply: a success flag and the resulting URL. It is parceled as the flag
 * byte followed by the URL string and read back in that order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageUploadResponse implements Parcelable {

    /**
     * These fields have package access, so other classes in this package can read or change them
     * directly as well as through the accessors.
     */
    boolean success;
    String url;

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageUploadResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    protected ImageUploadResponse(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.success = in.readByte() != 0;
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ImageUploadResponse> CREATOR = new Parcelable.Creator<ImageUploadResponse>() {
        @Override
        public ImageUploadResponse createFromParcel(Parcel source) {
            return new ImageUploadResponse(source);
        }

        @Override
        public ImageUploadResponse[] newArray(int size) {
            return new ImageUploadResponse[size];
        }
    };
}
