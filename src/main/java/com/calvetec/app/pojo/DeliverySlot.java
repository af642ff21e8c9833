/*
 * Pairs one shipment's name and id with its list of Slot entries. The object is parceled as the
 * name, then the id, then the typed list, and CREATOR reads them back in that order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeliverySlot implements Parcelable {

    private String shipmentName;
    private String shipmentInfoId;
    private List<Slot> listOfSlots;

    public String getShipmentName() {
        return shipmentName;
    }

    public String getShipmentInfoId() {
        return shipmentInfoId;
    }

    public List<Slot> getListOfSlots() {
        return listOfSlots;
    }

    public void setShipmentName(String shipmentName) {
        this.shipmentName = shipmentName;
    }

    public void setShipmentInfoId(String shipmentInfoId) {
        this.shipmentInfoId = shipmentInfoId;
    }

    public void setListOfSlots(List<Slot> listOfSlots) {
        this.listOfSlots = listOfSlots;
    }

    public DeliverySlot() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shipmentName);
        dest.writeString(this.shipmentInfoId);
        // Elements are flattened by their own writeToParcel, so the list must hold Slot objects
        // that Slot.CREATOR can rebuild on the reading side.
        dest.writeTypedList(this.listOfSlots);
    }

    protected DeliverySlot(Parcel in) {
        this.shipmentName = in.readString();
        this.shipmentInfoId = in.readString();
        // createTypedArrayList always builds an ArrayList, so a list of another List type set
        // through setListOfSlots comes back as an ArrayList after a round trip.
        this.listOfSlots = in.createTypedArrayList(Slot.CREATOR);
    }

    public static final Parcelable.Creator<DeliverySlot> CREATOR = new Parcelable.Creator<DeliverySlot>() {
        @Override
        public DeliverySlot createFromParcel(Parcel source) {
            return new DeliverySlot(source);
        }

        @Override
        public DeliverySlot[] newArray(int size) {
            return new DeliverySlot[size];
        }
    };
}
