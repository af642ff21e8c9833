/*
 * Holds an order's money figures as five floats: total, tax, shipping, discount and order value.
 * Nothing here derives or checks one figure from another; callers set each one. The figures travel
 * through a Parcel in declaration order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAmount implements Parcelable {
    /**
     * A float keeps about seven significant digits, so 12345.67 is stored as 12345.669921875.
     */
    private float orderTotal;
    private float tax;
    private float shipping;
    private float discount;
    private float orderValue;

    public float getDiscount() {
        return discount;
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public float getOrderValue() {
        return orderValue;
    }

    public float getShipping() {
        return shipping;
    }

    public float getTax() {
        return tax;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderValue(float orderValue) {
        this.orderValue = orderValue;
    }

    public void setShipping(float shipping) {
        this.shipping = shipping;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five values are floats, so swapping two writes without the reads would not fail. It
        // would silently exchange the figures, for example reading tax as shipping.
        dest.writeFloat(this.orderTotal);
        dest.writeFloat(this.tax);
        dest.writeFloat(this.shipping);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.orderValue);
    }

    public OrderAmount() {
    }

    /**
     * Reads the five floats in the sequence written: orderTotal, tax, shipping, discount,
     * orderValue.
     */
    protected OrderAmount(Parcel in) {
        this.orderTotal = in.readFloat();
        this.tax = in.readFloat();
        this.shipping = in.readFloat();
        this.discount = in.readFloat();
        this.orderValue = in.readFloat();
    }

    /**
     * The framework uses this to rebuild amounts. newArray returns an array of null slots.
     */
    public static final Parcelable.Creator<OrderAmount> CREATOR = new Parcelable.Creator<OrderAmount>() {
        @Override
        public OrderAmount createFromParcel(Parcel source) {
            return new OrderAmount(source);
        }

        @Override
        public OrderAmount[] newArray(int size) {
            return new OrderAmount[size];
        }
    };
}
