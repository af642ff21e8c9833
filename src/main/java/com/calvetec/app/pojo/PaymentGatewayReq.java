/*
 * Describes a request to pass to a payment gateway: the gateway and action strings, the merchant
 * it belongs to, and a string-to-string parameter map. It has plain getters and setters and Parcel
 * support, so it can ride inside OrderResponse's typed list.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PaymentGatewayReq implements Parcelable {

    private String gateway;
    private String action;
    private String merchant;
    private HashMap<String,String> parameters;

    public PaymentGatewayReq() {

    }

    public String getAction() {
        return action;
    }

    public String getGateway() {
        return gateway;
    }

    public String getMerchant() {
        return merchant;
    }

    public HashMap<String,String> getParameters() {
        return parameters;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setParameters(HashMap<String,String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gateway);
        dest.writeString(this.action);
        dest.writeString(this.merchant);
        // Java serialization keeps the map whole, and a null map reads back as null.
        dest.writeSerializable(this.parameters);
    }

    protected PaymentGatewayReq(Parcel in) {
        this.gateway = in.readString();
        this.action = in.readString();
        this.merchant = in.readString();
        // The cast is unchecked; readSerializable returns Object.
        this.parameters = (HashMap<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<PaymentGatewayReq> CREATOR = new Parcelable.Creator<PaymentGatewayReq>() {
        @Override
        public PaymentGatewayReq createFromParcel(Parcel source) {
            return new PaymentGatewayReq(source);
        }

        @Override
        public PaymentGatewayReq[] newArray(int size) {
            return new PaymentGatewayReq[size];
        }
    };
}
