/*
 * Models one past order: its creation date and merchant order id as strings, the merchant, and a
 * nested HistoryOrderDetail with the amounts and items. It is parceled as three strings followed
 * by the nested detail. The Parcel constructor, reached through CREATOR, reads back in that order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryOrder implements Parcelable {

    /**
     * The date is kept as the string received; nothing here parses or formats it.
     */
    private String dateCreated;

    private String merchantOrderId;

    private String merchant;

    private HistoryOrderDetail orderDetails;

    public String getDateCreated() {
        return dateCreated;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public HistoryOrderDetail getOrderDetails() {
        return orderDetails;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setOrderDetails(HistoryOrderDetail orderDetails) {
        this.orderDetails = orderDetails;
    }

    public HistoryOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateCreated);
        dest.writeString(this.merchantOrderId);
        dest.writeString(this.merchant);
        // writeParcelable records the detail's class name before its contents, so the reader can
        // find its CREATOR; a null detail is written as a null marker.
        dest.writeParcelable(this.orderDetails, flags);
    }

    protected HistoryOrder(Parcel in) {
        this.dateCreated = in.readString();
        this.merchantOrderId = in.readString();
        this.merchant = in.readString();
        // The HistoryOrderDetail class loader resolves the recorded class name; a null marker is
        // read back as a null detail.
        this.orderDetails = in.readParcelable(HistoryOrderDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<HistoryOrder> CREATOR = new Parcelable.Creator<HistoryOrder>() {
        @Override
        public HistoryOrder createFromParcel(Parcel source) {
            return new HistoryOrder(source);
        }

        @Override
        public HistoryOrder[] newArray(int size) {
            return new HistoryOrder[size];
        }
    };
}
