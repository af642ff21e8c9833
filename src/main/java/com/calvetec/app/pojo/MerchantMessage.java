/*
 * Carries one merchant's result as a mutable bean: a message, an integer status code, a value
 * string and an error type. It can travel between Android components as a Parcel. writeToParcel
 * and the Parcel constructor must use the same field order, because the Parcel holds no field
 * names.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantMessage implements Parcelable {
    private String merchant;
    private String message;
    private int statusCode;
    private String value;
    private String errorType;

    public String getErrorType() {
        return errorType;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getValue() {
        return value;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchant);
        dest.writeString(this.message);
        dest.writeInt(this.statusCode);
        dest.writeString(this.value);
        dest.writeString(this.errorType);
    }

    public MerchantMessage() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Reordering or adding a field on only
     * one side shifts every later read.
     */
    protected MerchantMessage(Parcel in) {
        this.merchant = in.readString();
        this.message = in.readString();
        this.statusCode = in.readInt();
        this.value = in.readString();
        this.errorType = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances. newArray returns an array whose slots
     * are all null.
     */
    public static final Parcelable.Creator<MerchantMessage> CREATOR = new Parcelable.Creator<MerchantMessage>() {
        @Override
        public MerchantMessage createFromParcel(Parcel source) {
            return new MerchantMessage(source);
        }

        @Override
        public MerchantMessage[] newArray(int size) {
            return new MerchantMessage[size];
        }
    };
}
