/*
 * Models the amounts and contents of one past order. It holds six float amounts, a string array of
 * coupons and an array of OrderItem entries. No method derives one amount from another; every
 * value is exactly what was set or unparceled. writeToParcel writes the six floats, then the
 * coupons, then the items. The Parcel constructor reads them in the same order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryOrderDetail implements Parcelable {
    /**
     * Amounts are binary floats, so decimal values such as 0.1 are stored approximately and sums
     * of them can drift in the last digits.
     */
    private float orderValue;

    private float shippingCost;

    private float discount;

    private float orderTotal;

    private float savingsTotal;

    private float tax;

    private String[] coupons;

    private OrderItem[] orderItems;

    public String[] getCoupons() {
        return coupons;
    }

    public float getDiscount() {
        return discount;
    }

    public OrderItem[] getOrderItems() {
        return orderItems;
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public float getOrderValue() {
        return orderValue;
    }

    public float getSavingsTotal() {
        return savingsTotal;
    }

    public float getShippingCost() {
        return shippingCost;
    }

    public float getTax() {
        return tax;
    }

    public void setCoupons(String[] coupons) {
        this.coupons = coupons;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setOrderItems(OrderItem[] orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderValue(float orderValue) {
        this.orderValue = orderValue;
    }

    public void setSavingsTotal(float savingsTotal) {
        this.savingsTotal = savingsTotal;
    }

    public void setShippingCost(float shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public HistoryOrderDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.orderValue);
        dest.writeFloat(this.shippingCost);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.orderTotal);
        dest.writeFloat(this.savingsTotal);
        dest.writeFloat(this.tax);
        // A null coupon array is written as a length of -1 and read back as null by
        // createStringArray.
        dest.writeStringArray(this.coupons);
        // Each OrderItem is flattened by its own writeToParcel with the same flags, and a null
        // element is written as a marker so it comes back as null.
        dest.writeTypedArray(this.orderItems, flags);
    }

    /**
     * All six amounts have the same size, so swapping two reads, for example tax and discount,
     * raises no error and silently exchanges the values; keep this order identical to
     * writeToParcel.
     */
    protected HistoryOrderDetail(Parcel in) {
        this.orderValue = in.readFloat();
        this.shippingCost = in.readFloat();
        this.discount = in.readFloat();
        this.orderTotal = in.readFloat();
        this.savingsTotal = in.readFloat();
        this.tax = in.readFloat();
        this.coupons = in.createStringArray();
        this.orderItems = in.createTypedArray(OrderItem.CREATOR);
    }

    public static final Parcelable.Creator<HistoryOrderDetail> CREATOR = new Parcelable.Creator<HistoryOrderDetail>() {
        @Override
        public HistoryOrderDetail createFromParcel(Parcel source) {
            return new HistoryOrderDetail(source);
        }

        @Override
        public HistoryOrderDetail[] newArray(int size) {
            return new HistoryOrderDetail[size];
        }
    };
}
