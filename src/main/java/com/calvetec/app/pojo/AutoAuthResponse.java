/*
 * Bundles an array of MerchantMessage objects with requireOtp and success flags, and serializes
 * them to a Parcel. The order in the stream is success, then messages, then requireOtp, which is
 * not the order the fields are declared in. The protected constructor follows the stream order,
 * and that stream order is what both sides must keep.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoAuthResponse implements Parcelable {

    public static final Parcelable.Creator<AutoAuthResponse> CREATOR = new Parcelable.Creator<AutoAuthResponse>() {
        @Override
        public AutoAuthResponse createFromParcel(Parcel source) {
            return new AutoAuthResponse(source);
        }

        @Override
        public AutoAuthResponse[] newArray(int size) {
            return new AutoAuthResponse[size];
        }
    };
    private MerchantMessage[] merchantMessages;
    /**
     * Package-private rather than private, so other classes in this package can read or set it
     * directly as well as through the accessors.
     */
    boolean requireOtp;
    private boolean success;

    public AutoAuthResponse() {
    }

    public MerchantMessage[] getMerchantMessages() {
        return merchantMessages;
    }

    public boolean isRequireOtp() {
        return requireOtp;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMerchantMessages(MerchantMessage[] merchantMessages) {
        this.merchantMessages = merchantMessages;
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
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // The typed array is written as its length followed by each element's fields; a null array
        // is written as length -1.
        dest.writeTypedArray(this.merchantMessages, flags);
        dest.writeByte(this.requireOtp ? (byte) 1 : (byte) 0);
    }

    protected AutoAuthResponse(Parcel in) {
        this.success = in.readByte() != 0;
        // MerchantMessage.CREATOR rebuilds each element; a length of -1 yields null rather than an
        // empty array.
        this.merchantMessages = in.createTypedArray(MerchantMessage.CREATOR);
        this.requireOtp = in.readByte() != 0;
    }
}
