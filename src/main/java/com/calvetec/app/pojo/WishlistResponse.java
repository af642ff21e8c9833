/*
 * Carries a message string and a success flag and parcels both, the message first and the flag as
 * a 1 or 0 byte. The Parcel constructor reads them back in that order and turns any nonzero byte
 * into true.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class WishlistResponse implements Parcelable {
	private String message;
	private boolean success;
	
	/**
	 * The public no-argument constructor leaves message null and success false until the setters
	 * run.
	 */
	public WishlistResponse() {}
	
	public String getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeByte(success ? (byte) 1 : (byte) 0);
	}
	
	public static final Parcelable.Creator<WishlistResponse> CREATOR = new Parcelable.Creator<WishlistResponse>() {
		@Override
		public WishlistResponse createFromParcel(Parcel source) {
			return new WishlistResponse(source);
		}
		@Override
		public WishlistResponse[] newArray(int size) {
			return new WishlistResponse[size];
		}
	};
	
	protected WishlistResponse(Parcel in) {
		message = in.readString();
		success = in.readByte() != 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
