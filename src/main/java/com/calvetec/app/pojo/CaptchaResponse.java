/*
 * Holds a success flag, a captcha string, a message and a file name. writeToParcel puts the flag
 * first as one byte and then the three strings. The constructor reads them in the same order.
 * Since all three strings share one type, a reorder would swap their contents silently rather than
 * throw.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptchaResponse implements Parcelable {

    public static final Parcelable.Creator<CaptchaResponse> CREATOR = new Parcelable.Creator<CaptchaResponse>() {
        @Override
        public CaptchaResponse createFromParcel(Parcel source) {
            return new CaptchaResponse(source);
        }

        @Override
        public CaptchaResponse[] newArray(int size) {
            return new CaptchaResponse[size];
        }
    };
    private boolean success;

    private String captcha;

    private String message;

    private String fileName;

    public CaptchaResponse() {
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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
        // The success byte leads the stream, so the constructor must read it before any string,
        // e.g. true writes 1 and reads back as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.captcha);
        dest.writeString(this.message);
        dest.writeString(this.fileName);
    }

    protected CaptchaResponse(Parcel in) {
        this.success = in.readByte() != 0;
        this.captcha = in.readString();
        this.message = in.readString();
        this.fileName = in.readString();
    }
}
