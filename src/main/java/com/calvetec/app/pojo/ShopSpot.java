/*
 * Pairs a campaign id string with one StoreFront and parcels both, writing campaignId and then
 * storefront. The Parcel constructor reached through CREATOR reads them in that same order, so the
 * two methods must change together.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopSpot implements Parcelable {
	String campaignId;
	StoreFront storefront;

	public ShopSpot() {}

	public String getCampaignId() {
		return campaignId;
	}

	public StoreFront getStorefront() {
		return storefront;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	
	public void setStorefront(StoreFront storefront) {
		this.storefront = storefront;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(campaignId);
		dest.writeParcelable(storefront, flags);
	}
	
	public static final Parcelable.Creator<ShopSpot> CREATOR = new Parcelable.Creator<ShopSpot>() {
		@Override
		public ShopSpot createFromParcel(Parcel source) {
			return new ShopSpot(source);
		}
		
		@Override
		public ShopSpot[] newArray(int size) {
			return new ShopSpot[size];
		}
	}; 
	
	protected ShopSpot(Parcel in) {
		campaignId = in.readString();
		// A null storefront is written as a null marker, and readParcelable returns null for it.
		storefront = in.readParcelable(StoreFront.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
