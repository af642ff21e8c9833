/*
 * Carries the result of an order request: a success flag and message, the resulting Order,
 * per-merchant OTP, order id, captcha and message entries, payment modes, payment gateway
 * requests, and flags saying whether an OTP, area selection or delivery scheduling is required.
 * Every field starts null or false and is filled through the setters. Nested objects are parcelled
 * by their own Parcelable code, so each element type's CREATOR must read back what its
 * writeToParcel writes. Here, writeToParcel and the Parcel constructor must keep one shared order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderResponse implements Parcelable {

    private String message;
    private Order universalOrder;
    private boolean success;
    private MerchantOTP[] merchantOTPs;
    private MerchantOrderId[] merchantOrderIds;
    private ArrayList<Captcha> merchantCaptchas;
    private ArrayList<PaymentMode> paymentModes;
    private MerchantMessage[] merchantMessages;
    private boolean requireOtp;
    private ArrayList<PaymentGatewayReq> paymentGatewayRequests;
    /**
     * The explicit false matches the Java default. The getter isAreaSelectionRequired reads this
     * field, while its setter keeps the raw field name.
     */
    private boolean __require_area_selection__ = false;
    private boolean __require_delivery_scheduling__ = false;

    public OrderResponse() {
    }

    public ArrayList<Captcha> getMerchantCaptchas() {
        return merchantCaptchas;
    }

    public MerchantMessage[] getMerchantMessages() {
        return merchantMessages;
    }

    public MerchantOTP[] getMerchantOTPs() {
        return merchantOTPs;
    }

    public MerchantOrderId[] getMerchantOrderIds() {
        return merchantOrderIds;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PaymentGatewayReq> getPaymentGatewayRequests() {
        return paymentGatewayRequests;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public Order getUniversalOrder() {
        return universalOrder;
    }

    public boolean isAreaSelectionRequired() {
        return __require_area_selection__;
    }

    public boolean isRequireOtp() {
        return requireOtp;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean is__require_delivery_scheduling__() {
        return __require_delivery_scheduling__;
    }

    public void setMerchantCaptchas(ArrayList<Captcha> merchantCaptchas) {
        this.merchantCaptchas = merchantCaptchas;
    }

    public void setMerchantMessages(MerchantMessage[] merchantMessages) {
        this.merchantMessages = merchantMessages;
    }

    public void setMerchantOTPs(MerchantOTP[] merchantOTPs) {
        this.merchantOTPs = merchantOTPs;
    }

    public void setMerchantOrderIds(MerchantOrderId[] merchantOrderIds) {
        this.merchantOrderIds = merchantOrderIds;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentGatewayRequests(ArrayList<PaymentGatewayReq> paymentGatewayRequests) {
        this.paymentGatewayRequests = paymentGatewayRequests;
    }

    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public void setRequireOtp(boolean requireOtp) {
        this.requireOtp = requireOtp;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUniversalOrder(Order universalOrder) {
        this.universalOrder = universalOrder;
    }

    public void set__require_area_selection__(boolean __require_area_selection__) {
        this.__require_area_selection__ = __require_area_selection__;
    }

    public void set__require_delivery_scheduling__(boolean __require_delivery_scheduling__) {
        this.__require_delivery_scheduling__ = __require_delivery_scheduling__;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // writeParcelable records the object's class name before its data so the reader can
        // rebuild that class; a null order is written as null.
        dest.writeParcelable(this.universalOrder, flags);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeTypedArray writes a length and then each element without its class name, so the
        // reader must supply MerchantOTP.CREATOR. A null array is written as length -1 and reads
        // back as null.
        dest.writeTypedArray(this.merchantOTPs, flags);
        dest.writeTypedArray(this.merchantOrderIds, flags);
        // writeTypedList takes no flags argument. Like the arrays, it stores no class names, and a
        // null list comes back as null from createTypedArrayList.
        dest.writeTypedList(this.merchantCaptchas);
        dest.writeTypedList(this.paymentModes);
        dest.writeTypedArray(this.merchantMessages, flags);
        dest.writeByte(this.requireOtp ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.paymentGatewayRequests);
        dest.writeByte(this.__require_area_selection__ ? (byte) 1 : (byte) 0);
        dest.writeByte(this.__require_delivery_scheduling__ ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads each field in write order; the element types here must match the ones written, or
     * later reads land on the wrong bytes.
     */
    protected OrderResponse(Parcel in) {
        this.message = in.readString();
        // Order's class loader is passed so the class name stored by writeParcelable can be
        // resolved.
        this.universalOrder = in.readParcelable(Order.class.getClassLoader());
        this.success = in.readByte() != 0;
        this.merchantOTPs = in.createTypedArray(MerchantOTP.CREATOR);
        this.merchantOrderIds = in.createTypedArray(MerchantOrderId.CREATOR);
        // createTypedArrayList returns an ArrayList, which matches the field type.
        this.merchantCaptchas = in.createTypedArrayList(Captcha.CREATOR);
        this.paymentModes = in.createTypedArrayList(PaymentMode.CREATOR);
        this.merchantMessages = in.createTypedArray(MerchantMessage.CREATOR);
        this.requireOtp = in.readByte() != 0;
        this.paymentGatewayRequests = in.createTypedArrayList(PaymentGatewayReq.CREATOR);
        // The two trailing flags are read last, mirroring the two final writeByte calls.
        this.__require_area_selection__ = in.readByte() != 0;
        this.__require_delivery_scheduling__ = in.readByte() != 0;
    }

    /**
     * The framework looks up this field by name when it rebuilds OrderResponse objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderResponse> CREATOR = new Parcelable.Creator<OrderResponse>() {
        @Override
        public OrderResponse createFromParcel(Parcel source) {
            return new OrderResponse(source);
        }

        @Override
        public OrderResponse[] newArray(int size) {
            return new OrderResponse[size];
        }
    };
}
