/*
 * Carries a message, a success flag and an array of ShopperAddress objects, and writes them to a
 * Parcel in the order message, success, addresses. The protected constructor reads them back in
 * exactly that order, so reordering either side alone shifts every later value.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressSyncResponse implements Parcelable {

    public static final Parcelable.Creator<AddressSyncResponse> CREATOR = new Parcelable.Creator<AddressSyncResponse>() {
        @Override
        public AddressSyncResponse createFromParcel(Parcel source) {
            return new AddressSyncResponse(source);
        }

        @Override
        public AddressSyncResponse[] newArray(int size) {
            return new AddressSyncResponse[size];
        }
    };
    private String message;

    private boolean success;

    private ShopperAddress[] addresses;

    public AddressSyncResponse() {
    }

    public ShopperAddress[] getAddresses() {
        return addresses;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAddresses(ShopperAddress[] addresses) {
        this.addresses = addresses;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeTypedArray stores the array length and then each element's own fields, without
        // class names; a null array is written as length -1.
        dest.writeTypedArray(this.addresses, flags);
    }

    protected AddressSyncResponse(Parcel in) {
        this.message = in.readString();
        this.success = in.readByte() != 0;
        // The reader must name ShopperAddress.CREATOR because no class names are in the stream; a
        // length of -1 yields null, so getAddresses may return null instead of an empty array.
        this.addresses = in.createTypedArray(ShopperAddress.CREATOR);
    }
}
