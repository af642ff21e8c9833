/*
 * Pairs a merchant string with a captcha code and flattens both into a Parcel, merchant first.
 * Both fields are Strings, so a swapped read order in the protected constructor would not fail; it
 * would silently exchange the two values.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptchaPayload implements Parcelable {

    public static final Parcelable.Creator<CaptchaPayload> CREATOR = new Parcelable.Creator<CaptchaPayload>() {
        @Override
        public CaptchaPayload createFromParcel(Parcel source) {
            return new CaptchaPayload(source);
        }

        @Override
        public CaptchaPayload[] newArray(int size) {
            return new CaptchaPayload[size];
        }
    };
    private String merchant;

    private String captchaCode;

    public CaptchaPayload() {
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed; readString returns null for them, so either getter may return
        // null after a round-trip.
        dest.writeString(this.merchant);
        dest.writeString(this.captchaCode);
    }

    protected CaptchaPayload(Parcel in) {
        this.merchant = in.readString();
        this.captchaCode = in.readString();
    }
}
