/*
 * Pairs a merchant name with a flag for whether an OTP step is needed, and sends both through a
 * Parcel: merchant first, then the flag.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantOTP implements Parcelable {
    private String merchant;
    private boolean otpRequired;

    public String getMerchant() {
        return merchant;
    }

    public boolean isOtpRequired() {
        return otpRequired;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setOtpRequired(boolean otpRequired) {
        this.otpRequired = otpRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchant);
        // The flag goes out as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.otpRequired ? (byte) 1 : (byte) 0);
    }

    public MerchantOTP() {
    }

    protected MerchantOTP(Parcel in) {
        this.merchant = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true restores true.
        this.otpRequired = in.readByte() != 0;
    }

    public static final Creator<MerchantOTP> CREATOR = new Creator<MerchantOTP>() {
        @Override
        public MerchantOTP createFromParcel(Parcel source) {
            return new MerchantOTP(source);
        }

        @Override
        public MerchantOTP[] newArray(int size) {
            return new MerchantOTP[size];
        }
    };
}
