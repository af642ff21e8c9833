/*
 * Pairs a Pincode with a string-to-string delivery map and parcels both: the Pincode through its
 * own Parcelable code, and the map through Java serialization.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PincodeCheckResponse implements Parcelable {
    /**
     * These fields are package-private, so code in the same package can reach them directly.
     */
    Pincode pincode;
    HashMap<String,String> delivery;

    public PincodeCheckResponse() {

    }

    public HashMap<String,String> getDelivery() {
        return delivery;
    }

    public Pincode getPincode() {
        return pincode;
    }

    public void setPincode(Pincode pincode) {
        this.pincode = pincode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the Pincode first and then the map; the constructor reads them in that order, and
        // either one may be null.
        dest.writeParcelable(this.pincode, flags);
        dest.writeSerializable(this.delivery);
    }

    protected PincodeCheckResponse(Parcel in) {
        this.pincode = in.readParcelable(Pincode.class.getClassLoader());
        // The cast is unchecked because readSerializable returns Object.
        this.delivery = (HashMap<String,String>) in.readSerializable();
    }

    public static final Parcelable.Creator<PincodeCheckResponse> CREATOR = new Parcelable.Creator<PincodeCheckResponse>() {
        @Override
        public PincodeCheckResponse createFromParcel(Parcel source) {
            return new PincodeCheckResponse(source);
        }

        @Override
        public PincodeCheckResponse[] newArray(int size) {
            return new PincodeCheckResponse[size];
        }
    };
}
