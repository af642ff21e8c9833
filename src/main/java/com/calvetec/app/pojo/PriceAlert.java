/*
 * Pairs a product id with an image URL and can be carried in a Parcel.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceAlert implements Parcelable {
    /**
     * Gson reads and writes this field under the JSON key image_url, while productId keeps its
     * field name under Gson's default naming.
     */
    @SerializedName("image_url")
    private String imageURL;
    private String productId;

    public PriceAlert() {
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getProductId() {
        return productId;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.imageURL);
    }

    protected PriceAlert(Parcel in) {
        this.productId = in.readString();
        this.imageURL = in.readString();
    }

    public static final Parcelable.Creator<PriceAlert> CREATOR = new Parcelable.Creator<PriceAlert>() {
        @Override
        public PriceAlert createFromParcel(Parcel source) {
            return new PriceAlert(source);
        }

        @Override
        public PriceAlert[] newArray(int size) {
            return new PriceAlert[size];
        }
    };
}
