/*
 * Carries a success flag, a message, order and checkout handle strings, a stage string and an
 * array of MerchantMessage objects, with plain getters and setters. It round-trips through a
 * Parcel: writeToParcel writes the six values, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. The flag travels as a byte.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseSetDeliveryArea implements Parcelable {

    private String message, orderHandle, checkoutHandle, stage;
    private boolean success;

    public String getCheckoutHandle() {
        return checkoutHandle;
    }

    public MerchantMessage[] getMerchantMessages() {
        return merchantMessages;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderHandle() {
        return orderHandle;
    }

    public String getStage() {
        return stage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCheckoutHandle(String checkoutHandle) {
        this.checkoutHandle = checkoutHandle;
    }

    public void setMerchantMessages(MerchantMessage[] merchantMessages) {
        this.merchantMessages = merchantMessages;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderHandle(String orderHandle) {
        this.orderHandle = orderHandle;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Declared below the accessors but handled last in both Parcel directions. A null array is
     * written, and read back, as null.
     */
    private MerchantMessage[] merchantMessages;

    public ResponseSetDeliveryArea(){}

    protected ResponseSetDeliveryArea(Parcel in) {
        message = in.readString();
        orderHandle = in.readString();
        checkoutHandle = in.readString();
        // Read between checkoutHandle and stage to match the byte written at that point; any
        // nonzero byte means true.
        success = in.readByte() != 0;
        stage = in.readString();
        merchantMessages = in.createTypedArray(MerchantMessage.CREATOR);
    }

    public static final Creator<ResponseSetDeliveryArea> CREATOR = new Creator<ResponseSetDeliveryArea>() {
        @Override
        public ResponseSetDeliveryArea createFromParcel(Parcel in) {
            return new ResponseSetDeliveryArea(in);
        }

        @Override
        public ResponseSetDeliveryArea[] newArray(int size) {
            return new ResponseSetDeliveryArea[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(orderHandle);
        dest.writeString(checkoutHandle);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(stage);
        // Each MerchantMessage is flattened by its own writeToParcel with the caller's flags and
        // rebuilt by MerchantMessage.CREATOR.
        dest.writeTypedArray(merchantMessages, flags);
    }
}
