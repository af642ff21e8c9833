/*
 * A plain holder, not Parcelable, for a list of ShopSpots groups; the setter and getter pass the
 * same ArrayList instance.
 */
package com.calvetec.app.pojo;

import java.util.ArrayList;

public class ShopSpotListResponse {
	ArrayList<ShopSpots> shopSpotsList;

	public ArrayList<ShopSpots> getShopSpotsList() {
		return shopSpotsList;
	}

	public void setShopSpotsList(ArrayList<ShopSpots> shopSpotsList) {
		this.shopSpotsList = shopSpotsList;
	}
	
	
}
