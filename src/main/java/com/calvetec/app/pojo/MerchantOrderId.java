/*
 * Links a merchant to that merchant's own order id and carries both through a Parcel as two
 * strings, merchant first.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantOrderId implements Parcelable {
    private String merchant;
    private String merchantOrderId;

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two writes must stay in this order, since the reader takes the first string as
        // merchant and the second as merchantOrderId.
        dest.writeString(this.merchant);
        dest.writeString(this.merchantOrderId);
    }

    public MerchantOrderId() {
    }

    /**
     * Mirrors writeToParcel exactly. Swapping these two lines would quietly exchange the values.
     */
    protected MerchantOrderId(Parcel in) {
        this.merchant = in.readString();
        this.merchantOrderId = in.readString();
    }

    public static final Parcelable.Creator<MerchantOrderId> CREATOR = new Parcelable.Creator<MerchantOrderId>() {
        @Override
        public MerchantOrderId createFromParcel(Parcel source) {
            return new MerchantOrderId(source);
        }

        @Override
        public MerchantOrderId[] newArray(int size) {
            return new MerchantOrderId[size];
        }
    };
}
