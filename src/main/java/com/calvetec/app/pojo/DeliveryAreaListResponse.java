/*
 * Models a list-of-delivery-areas reply: a success flag, an integer status code, a message and a
 * list of DeliveryArea entries. It is filled through its setters and can be passed between Android
 * components as a Parcelable. writeToParcel flattens the four fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeliveryAreaListResponse implements Parcelable {

    private boolean success;
    private int statuscode;
    private String message;
    private ArrayList<DeliveryArea> area_list;

    public ArrayList<DeliveryArea> getArea_list() {
        return area_list;
    }

    public String getMessage() {
        return message;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setArea_list(ArrayList<DeliveryArea> area_list) {
        this.area_list = area_list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DeliveryAreaListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false, and is read back as true for
        // any nonzero byte.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.statuscode);
        dest.writeString(this.message);
        // Each DeliveryArea is flattened by its own writeToParcel; a null list is written as a
        // length of -1 and comes back as null.
        dest.writeTypedList(this.area_list);
    }

    /**
     * The Parcel keeps no field names, so these reads must match writeToParcel position for
     * position; a new field goes at the same place in both.
     */
    protected DeliveryAreaListResponse(Parcel in) {
        this.success = in.readByte() != 0;
        this.statuscode = in.readInt();
        this.message = in.readString();
        this.area_list = in.createTypedArrayList(DeliveryArea.CREATOR);
    }

    public static final Parcelable.Creator<DeliveryAreaListResponse> CREATOR = new Parcelable.Creator<DeliveryAreaListResponse>() {
        @Override
        public DeliveryAreaListResponse createFromParcel(Parcel source) {
            return new DeliveryAreaListResponse(source);
        }

        @Override
        public DeliveryAreaListResponse[] newArray(int size) {
            return new DeliveryAreaListResponse[size];
        }
    };
}
