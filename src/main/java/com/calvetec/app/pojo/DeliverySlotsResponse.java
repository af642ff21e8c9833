/*
 * Models a delivery-slots reply: six string fields (status code, message, order handle, debug
 * text, checkout handle, stage), a success flag and a list of DeliverySlot groups. Values are
 * stored and returned as given, with no parsing or checks. writeToParcel writes the strings first,
 * then the flag, then the list. The Parcel constructor reads them in exactly that sequence.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeliverySlotsResponse implements Parcelable {

    /**
     * The status code is kept as a String here, so code that compares it numerically has to parse
     * it first.
     */
    private String statusCode;
    private String message;
    private String orderHandle;
    private String debug;
    private String checkoutHandle;
    private String stage;
    private boolean success;
    /**
     * Getter and setter are named DeliverySlots while the field is delivery_slots, so anything
     * that maps values by field name sees the underscore form.
     */
    private ArrayList<DeliverySlot> delivery_slots;

    public String getCheckoutHandle() {
        return checkoutHandle;
    }

    public String getDebug() {
        return debug;
    }

    public ArrayList<DeliverySlot> getDeliverySlots() {
        return delivery_slots;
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

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCheckoutHandle(String checkoutHandle) {
        this.checkoutHandle = checkoutHandle;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDeliverySlots(ArrayList<DeliverySlot> delivery_slots) {
        this.delivery_slots = delivery_slots;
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

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DeliverySlotsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusCode);
        dest.writeString(this.message);
        dest.writeString(this.orderHandle);
        dest.writeString(this.debug);
        dest.writeString(this.checkoutHandle);
        dest.writeString(this.stage);
        // The flag sits after the six strings on both sides; moving it in only one method would
        // shift every later value and corrupt the slot list.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.delivery_slots);
    }

    /**
     * Mirrors writeToParcel: six readString calls in the same field order, then the flag byte,
     * where any nonzero value means true.
     */
    protected DeliverySlotsResponse(Parcel in) {
        this.statusCode = in.readString();
        this.message = in.readString();
        this.orderHandle = in.readString();
        this.debug = in.readString();
        this.checkoutHandle = in.readString();
        this.stage = in.readString();
        this.success = in.readByte() != 0;
        // The list is rebuilt through DeliverySlot.CREATOR, which in turn rebuilds each group's
        // Slot list, so the whole tree is restored in one call.
        this.delivery_slots = in.createTypedArrayList(DeliverySlot.CREATOR);
    }

    public static final Parcelable.Creator<DeliverySlotsResponse> CREATOR = new Parcelable.Creator<DeliverySlotsResponse>() {
        @Override
        public DeliverySlotsResponse createFromParcel(Parcel source) {
            return new DeliverySlotsResponse(source);
        }

        @Override
        public DeliverySlotsResponse[] newArray(int size) {
            return new DeliverySlotsResponse[size];
        }
    };
}
