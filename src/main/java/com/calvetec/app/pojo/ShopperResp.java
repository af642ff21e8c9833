/*
 * A plain holder, not Parcelable, for a Shopper, a success flag, an array of ShopperAddress and a
 * shortlyst list of Product. Each is stored and returned as the same reference its setter
 * received.
 */
package com.calvetec.app.pojo;

import java.util.List;

public class ShopperResp {
	private Shopper shopper;
	private boolean success;
	private ShopperAddress[] addressBook;
	private List<Product> shortlyst;
	
	public ShopperAddress[] getAddressBook() {
		return addressBook;
	}
	public Shopper getShopper() {
		return shopper;
	}
	
	public List<Product> getShortlyst() {
		return shortlyst;
	}
	public boolean isSuccess() {
		return success;
	}
	
	public void setAddressBook(ShopperAddress[] addressBook) {
		this.addressBook = addressBook;
	}
	public void setShopper(Shopper shopper) {
		this.shopper = shopper;
	}
	
	public void setShortlyst(List<Product> shortlyst) {
		this.shortlyst = shortlyst;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
