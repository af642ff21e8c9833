/*
 * Groups ShopSpot entries under an int placement id and parcels them. The list is written first
 * and the id second, and the Parcel constructor reads them in that same order rather than in
 * declaration order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopSpots implements Parcelable{
	int placementId;
	ArrayList<ShopSpot> shopspots;

	public ShopSpots() {}

	public int getPlacementId() {
		return placementId;
	}

	public ArrayList<ShopSpot> getShopspots() {
		return shopspots;
	}

	public void setPlacementId(int placementId) {
		this.placementId = placementId;
	}
	
	public void setShopspots(ArrayList<ShopSpot> shopspots) {
		this.shopspots = shopspots;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(shopspots);
		dest.writeInt(placementId);
	}
	
	public static final Parcelable.Creator<ShopSpots> CREATOR = new Parcelable.Creator<ShopSpots>() {
		@Override
		public ShopSpots createFromParcel(Parcel source) {
			return new ShopSpots(source);
		}
		@Override
		public ShopSpots[] newArray(int size) {
			return new ShopSpots[size];
		} 
	};
	
	protected ShopSpots(Parcel in) {
		// Each element is built by ShopSpot.CREATOR. A null list, written as -1, comes back null
		// rather than empty.
		shopspots = in.createTypedArrayList(ShopSpot.CREATOR);
		placementId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
