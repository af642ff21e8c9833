/*
 * Holds a merchant string, a captcha string, a required flag and a file name, and moves them
 * through a Parcel in that order. The flag sits between strings in the stream, so the reader must
 * take exactly one byte after the second string before reading fileName. The no-arg constructor
 * leaves every string null and the flag false.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Captcha implements Parcelable {

    public static final Parcelable.Creator<Captcha> CREATOR = new Parcelable.Creator<Captcha>() {
        @Override
        public Captcha createFromParcel(Parcel source) {
            return new Captcha(source);
        }

        @Override
        public Captcha[] newArray(int size) {
            return new Captcha[size];
        }
    };
    private String merchant;
    private String captcha;
    /**
     * The field is named isRequired, so the getter is isRequired() and the setter is
     * setRequired(boolean); the setter assigns without this. because its parameter name differs.
     */
    private boolean isRequired;
    private String fileName;

    public Captcha() {
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMerchant() {
        return merchant;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchant);
        dest.writeString(this.captcha);
        // The flag becomes one byte, 1 for true and 0 for false, read back as true for any
        // non-zero value.
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
    }

    protected Captcha(Parcel in) {
        this.merchant = in.readString();
        this.captcha = in.readString();
        this.isRequired = in.readByte() != 0;
        this.fileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
