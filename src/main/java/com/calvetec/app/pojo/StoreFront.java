/*
 * Bundles a type string, a list of Product, a MediaProperties object and a Properties object, and
 * parcels them in that order. The products list goes through writeTypedList, so its elements are
 * rebuilt by Product.CREATOR. The two single objects go through writeParcelable, which records
 * their class name so readParcelable can load it with the given class loader.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoreFront implements Parcelable {
	String type;
	ArrayList<Product> products;
	MediaProperties mediaProperties;
	Properties properties;
	
	public StoreFront() {}
	
	public MediaProperties getMediaProperties() {
		return mediaProperties;
	}
	public ArrayList<Product> getProducts() {
		return products;
	}
	public Properties getProperties() {
		return properties;
	}
	public String getType() {
		return type;
	}
	public void setMediaProperties(MediaProperties mediaProperties) {
		this.mediaProperties = mediaProperties;
	}
	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeTypedList(products);
		dest.writeParcelable(mediaProperties, flags);
		dest.writeParcelable(properties, flags);
	}
	
	public static final Parcelable.Creator<StoreFront> CREATOR = new Parcelable.Creator<StoreFront>() {
		@Override
		public StoreFront createFromParcel(Parcel source) {
			return new StoreFront(source);
		}
		
		@Override
		public StoreFront[] newArray(int size) {
			return new StoreFront[size];
		}
	};
	
	/**
	 * The reads must follow writeToParcel's order exactly. A null list or null object written
	 * there is read back as null.
	 */
	protected StoreFront(Parcel in) {
		type = in.readString();
		products = in.createTypedArrayList(Product.CREATOR);
		mediaProperties = in.readParcelable(MediaProperties.class.getClassLoader());
		properties = in.readParcelable(Properties.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
}
