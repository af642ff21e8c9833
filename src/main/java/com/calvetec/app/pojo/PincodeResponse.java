/*
 * Wraps the result of a pincode lookup (a message, a success flag and the Pincode found) and
 * parcels them in that order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class PincodeResponse implements Parcelable {
    private String message;
    private boolean success;
    private Pincode pincode;

    public PincodeResponse() {
    }

    public String getMessage() {
        return message;
    }

    public Pincode getPincode() {
        return pincode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPincode(Pincode pincode) {
        this.pincode = pincode;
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
        // success is stored as one byte, 1 or 0, and read back as true for any nonzero value.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeParcelable stores the Pincode's class name with its data, and a null pincode is
        // written as null.
        dest.writeParcelable(this.pincode, flags);
    }

    protected PincodeResponse(Parcel in) {
        this.message = in.readString();
        this.success = in.readByte() != 0;
        // Pincode's class loader lets readParcelable resolve the stored class name.
        this.pincode = in.readParcelable(Pincode.class.getClassLoader());
    }

    public static final Parcelable.Creator<PincodeResponse> CREATOR = new Parcelable.Creator<PincodeResponse>() {
        @Override
        public PincodeResponse createFromParcel(Parcel source) {
            return new PincodeResponse(source);
        }

        @Override
        public PincodeResponse[] newArray(int size) {
            // Returns an empty array of the requested size for the framework to fill.
            return new PincodeResponse[size];
        }
    };
}
