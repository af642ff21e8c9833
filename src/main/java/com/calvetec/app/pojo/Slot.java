/*
 * Holds a slot id, date and time strings, an availability flag and two more int ids, and parcels
 * them field by field. writeToParcel and the Parcel constructor walk the same six values in the
 * same order: ints as ints, strings as nullable strings and the flag as a byte.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Slot implements Parcelable {
	private int slotId;
	/**
	 * Date and time are kept as strings exactly as they were set; nothing here parses or validates
	 * them.
	 */
	private String slotDate;
	private String slotTime;
	private boolean available;
	private int shipmentInfoId;
	private int fulFillmentInfoId;
	
	/**
	 * The no-argument constructor leaves the ids at 0, the strings null and available false until
	 * setters run.
	 */
	public Slot() {}
	
	public int getFulFillmentInfoId() {
		return fulFillmentInfoId;
	}
	public int getShipmentInfoId() {
		return shipmentInfoId;
	}
	public String getSlotDate() {
		return slotDate;
	}
	public int getSlotId() {
		return slotId;
	}
	public String getSlotTime() {
		return slotTime;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
	public void setFulFillmentInfoId(int fulFillmentInfoId) {
		this.fulFillmentInfoId = fulFillmentInfoId;
	}
	public void setShipmentInfoId(int shipmentInfoId) {
		this.shipmentInfoId = shipmentInfoId;
	}
	public void setSlotDate(String slotDate) {
		this.slotDate = slotDate;
	}
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	public void setSlotTime(String slotTime) {
		this.slotTime = slotTime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(slotId);
		dest.writeString(slotDate);
		dest.writeString(slotTime);
		dest.writeByte(available ? (byte) 1 : (byte) 0);
		dest.writeInt(shipmentInfoId);
		dest.writeInt(fulFillmentInfoId);
	}
	
	public final static Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
		@Override
		public Slot createFromParcel(Parcel source) {
			return new Slot(source);
		}
		@Override
		public Slot[] newArray(int size) {
			return new Slot[size];
		}
	};

	protected Slot(Parcel in) {
		slotId = in.readInt();
		slotDate = in.readString();
		slotTime = in.readString();
		// A byte of 1 reads back as true and 0 as false, matching the ternary in writeToParcel.
		available = in.readByte() != 0;
		shipmentInfoId = in.readInt();
		fulFillmentInfoId = in.readInt();
	}
}
