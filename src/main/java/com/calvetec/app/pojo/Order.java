/*
 * Groups an order id, the list of per-merchant orders and an overall OrderAmount. It parcels them
 * as id, then merchant orders, then amount, and the constructor reads them back in that order.
 * Getters and setters hand over references rather than copies.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Order implements Parcelable {
    private String orderId;
    private OrderAmount amount;
    private List<MerchantOrder> merchantOrders;

    public OrderAmount getAmount() {
        return amount;
    }

    public List<MerchantOrder> getMerchantOrders() {
        return merchantOrders;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAmount(OrderAmount amount) {
        this.amount = amount;
    }

    public void setMerchantOrders(List<MerchantOrder> merchantOrders) {
        this.merchantOrders = merchantOrders;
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
        dest.writeString(this.orderId);
        // writeTypedList omits class names, so the reader rebuilds each element through
        // MerchantOrder.CREATOR.
        dest.writeTypedList(this.merchantOrders);
        // Unlike the list above, writeParcelable stores the class name, so the reader passes a
        // class loader.
        dest.writeParcelable(this.amount, flags);
    }

    public Order() {
    }

    /**
     * Reads in the same three-step order as writeToParcel. Any change on one side needs the same
     * change on the other.
     */
    protected Order(Parcel in) {
        this.orderId = in.readString();
        this.merchantOrders = in.createTypedArrayList(MerchantOrder.CREATOR);
        this.amount = in.readParcelable(OrderAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
