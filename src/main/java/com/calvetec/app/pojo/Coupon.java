/*
 * Holds a coupon code, order id, access token and merchant as four strings, and moves them through
 * a Parcel in that order. Every field is a String, so the read order in the protected constructor
 * is all that keeps each value in its own field. A swapped pair of reads would not throw; it would
 * place values in the wrong fields.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    private String couponCode;

    private String orderId;

    private String accessToken;

    private String merchant;

    public Coupon() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is couponCode, orderId, accessToken, merchant, and the constructor below
        // must read in the same order.
        dest.writeString(this.couponCode);
        dest.writeString(this.orderId);
        dest.writeString(this.accessToken);
        dest.writeString(this.merchant);
    }

    protected Coupon(Parcel in) {
        this.couponCode = in.readString();
        this.orderId = in.readString();
        this.accessToken = in.readString();
        // Any field that was null when written reads back as null.
        this.merchant = in.readString();
    }
}
