/*
 * Holds an id, two float prices, an availability flag, size, color and swatchImage strings, and a
 * string-to-string attribute map. It parcels the scalar fields with primitive writes and the map
 * with Java serialization. The Parcel constructor reads them back in the same sequence that
 * writeToParcel uses, so the two must be changed together.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class Sku implements Parcelable {
	private String skuId;
	private float salePrice;
	private float offerPrice;
	private boolean available;
	private String size;
	private String color;
	private String swatchImage;
	/**
	 * The concrete HashMap type matters because the map is parceled through writeSerializable and
	 * cast back to HashMap on read.
	 */
	private HashMap<String, String> attributes;
	
	public Sku() {}
	
	public HashMap<String, String> getAttributes() {
		return attributes;
	}
	public String getColor() {
		return color;
	}
	
	public float getOfferPrice() {
		return offerPrice;
	}
	public float getSalePrice() {
		return salePrice;
	}
	public String getSize() {
		return size;
	}
	public String getSkuId() {
		return skuId;
	}
	public String getSwatchImage() {
		return swatchImage;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	public void setOfferPrice(float offerPrice) {
		this.offerPrice = offerPrice;
	}
	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public void setSwatchImage(String swatchImage) {
		this.swatchImage = swatchImage;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(skuId);
		dest.writeFloat(salePrice);
		dest.writeFloat(offerPrice);
		// true is written as 1 and false as 0, and the reader turns any nonzero byte back into
		// true.
		dest.writeByte(available ?(byte) 1 : (byte) 0);
		dest.writeString(size);
		dest.writeString(color);
		dest.writeString(swatchImage);
		// The whole map travels as one serialized object rather than as individual pairs; a null
		// map is read back as null.
		dest.writeSerializable(attributes);
	}
	
	public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
		@Override
		public Sku createFromParcel(Parcel source) {
			return new Sku(source);
		}
		@Override
		public Sku[] newArray(int size) {
			return new Sku[size];
		}
	};
	
	protected Sku(Parcel in) {
		skuId = in.readString();
		salePrice = in.readFloat();
		offerPrice = in.readFloat();
		available = in.readByte() != 0;
		size = in.readString();
		color = in.readString();
		swatchImage = in.readString();
		// readSerializable returns Object, hence the unchecked cast back to the map type that
		// writeToParcel stored.
		attributes = (HashMap<String, String>) in.readSerializable();
	}
}
