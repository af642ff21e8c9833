/*
 * Holds a message, an order handle, a checkout handle and two flags, requireOtp and success, with
 * accessors for each. writeToParcel emits the three strings in that order and then the two flags
 * as single bytes. The protected constructor reads them back in the same sequence. Because the
 * three strings share one type, swapping any two reads would not throw; it would silently put one
 * value in another field.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthResponse implements Parcelable {

    public static final Parcelable.Creator<AuthResponse> CREATOR = new Parcelable.Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel source) {
            return new AuthResponse(source);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };
    private String message;

    private String orderHandle;

    private String checkoutHandle;

    private boolean requireOtp;

    private boolean success;

    public AuthResponse() {
    }

    public String getCheckoutHandle() {
        return checkoutHandle;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderHandle() {
        return orderHandle;
    }

    public boolean isRequireOtp() {
        return requireOtp;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCheckoutHandle(String checkoutHandle) {
        this.checkoutHandle = checkoutHandle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderHandle(String orderHandle) {
        this.orderHandle = orderHandle;
    }

    public void setRequireOtp(boolean requireOtp) {
        this.requireOtp = requireOtp;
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
        dest.writeString(this.orderHandle);
        dest.writeString(this.checkoutHandle);
        // The two flags are separate bytes in a fixed order, e.g. requireOtp true and success
        // false writes 1 then 0; swapping these writes without swapping the reads would exchange
        // the two values.
        dest.writeByte(this.requireOtp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected AuthResponse(Parcel in) {
        this.message = in.readString();
        this.orderHandle = in.readString();
        this.checkoutHandle = in.readString();
        // requireOtp is read before success to match the order in which writeToParcel wrote the
        // two bytes.
        this.requireOtp = in.readByte() != 0;
        this.success = in.readByte() != 0;
    }
}
