/*
 * Holds a message string, one ShopperAddress and a success flag, and flattens them into an Android
 * Parcel so the object can be passed between components. A Parcel stores values by position with
 * no field names. writeToParcel and the protected Parcel constructor must therefore keep the same
 * order: message, then address, then success. If one side is changed alone, every later value is
 * misread.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressResponse implements Parcelable {

    /**
     * Android rebuilds instances through this static CREATOR, which hands the Parcel to the
     * protected constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AddressResponse> CREATOR = new Parcelable.Creator<AddressResponse>() {
        @Override
        public AddressResponse createFromParcel(Parcel source) {
            return new AddressResponse(source);
        }

        @Override
        public AddressResponse[] newArray(int size) {
            return new AddressResponse[size];
        }
    };
    private String message;

    private ShopperAddress address;

    private boolean success;

    public AddressResponse() {
    }

    public ShopperAddress getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAddress(ShopperAddress address) {
        this.address = address;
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
        // The nested address is written together with its class name, so any Parcelable subclass
        // round-trips; a null address is written as a null marker.
        dest.writeParcelable(this.address, flags);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected AddressResponse(Parcel in) {
        this.message = in.readString();
        // Passing ShopperAddress's class loader lets readParcelable resolve the class name stored
        // by writeParcelable; a null marker reads back as a null address.
        this.address = in.readParcelable(ShopperAddress.class.getClassLoader());
        this.success = in.readByte() != 0;
    }
}
