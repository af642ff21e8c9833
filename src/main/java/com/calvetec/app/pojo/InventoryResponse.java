/*
 * Models an inventory reply: a success flag plus one Sku. It is parceled as the flag byte followed
 * by the Sku as a nested Parcelable, and read back in that order through CREATOR.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryResponse implements Parcelable {
    private boolean success;
    private Sku sku;

    public Sku getSku() {
        return sku;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public InventoryResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // The Sku is written with its class name first so the reader can locate its CREATOR; a
        // null Sku is written as a null marker.
        dest.writeParcelable(this.sku, flags);
    }

    protected InventoryResponse(Parcel in) {
        this.success = in.readByte() != 0;
        // The Sku class loader resolves that class name; a null marker gives a null sku.
        this.sku = in.readParcelable(Sku.class.getClassLoader());
    }

    public static final Parcelable.Creator<InventoryResponse> CREATOR = new Parcelable.Creator<InventoryResponse>() {
        @Override
        public InventoryResponse createFromParcel(Parcel source) {
            return new InventoryResponse(source);
        }

        @Override
        public InventoryResponse[] newArray(int size) {
            return new InventoryResponse[size];
        }
    };
}
