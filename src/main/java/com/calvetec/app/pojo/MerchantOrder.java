/*
 * Holds one merchant's part of an order: shopper and login details, float money amounts, line
 * items, coupons, payment modes, captcha and OTP answer maps, and progress markers such as stage,
 * the placed and authenticated flags and a last-modified time. Setters store, and getters return,
 * the caller's own list, array and map references, so changes made through either side show on the
 * other. writeToParcel and the Parcel constructor must list fields in the same sequence; a new
 * field has to go in at the same position in both.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantOrder implements Parcelable {
    private String shopperId;
    private String accessToken;
    private String merchant;
    private String orderId;
    /**
     * The amounts are floats, which hold about seven significant digits, so 12345.67 is stored as
     * 12345.669921875.
     */
    private float orderValue;
    private float shippingCost;
    private float discount;
    private float savingsTotal;
    private float tax;
    private float orderTotal;
    private boolean isAuthenticated;
    private HashMap<String, String> captchaResp;
    private HashMap<String, String> otpResp;
    private String userId;
    private String password;
    private List<OrderItem> orderItems;
    private String merchantOrderId;
    private boolean isOrderPlaced;
    private int stage;
    private boolean isGuest;
    private long lastModifiedTime;
    /**
     * The brackets after the name make this the same as declaring Coupon[] coupons.
     */
    private Coupon coupons[];
    private ArrayList<PaymentMode> paymentModes;

    public String getAccessToken() {
        return accessToken;
    }

    public HashMap<String, String> getCaptchaResp() {
        return captchaResp;
    }

    public Coupon[] getCoupons() {
        return coupons;
    }

    public float getDiscount() {
        return discount;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public float getOrderValue() {
        return orderValue;
    }

    public HashMap<String, String> getOtpResp() {
        return otpResp;
    }

    public String getPassword() {
        return password;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public float getSavingsTotal() {
        return savingsTotal;
    }

    public float getShippingCost() {
        return shippingCost;
    }

    public String getShopperId() {
        return shopperId;
    }

    public int getStage() {
        return stage;
    }

    public float getTax() {
        return tax;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isOrderPlaced() {
        return isOrderPlaced;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public void setCaptchaResp(HashMap<String, String> captchaResp) {
        this.captchaResp = captchaResp;
    }

    public void setCoupons(Coupon[] coupons) {
        this.coupons = coupons;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderPlaced(boolean orderPlaced) {
        isOrderPlaced = orderPlaced;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderValue(float orderValue) {
        this.orderValue = orderValue;
    }

    public void setOtpResp(HashMap<String, String> otpResp) {
        this.otpResp = otpResp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public void setSavingsTotal(float savingsTotal) {
        this.savingsTotal = savingsTotal;
    }

    public void setShippingCost(float shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopperId);
        dest.writeString(this.accessToken);
        dest.writeString(this.merchant);
        dest.writeString(this.orderId);
        dest.writeFloat(this.orderValue);
        dest.writeFloat(this.shippingCost);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.savingsTotal);
        dest.writeFloat(this.tax);
        dest.writeFloat(this.orderTotal);
        // writeTypedList stores a count and then each OrderItem's fields without class names. The
        // reader therefore must name the element type through OrderItem.CREATOR.
        dest.writeTypedList(this.orderItems);
        dest.writeString(this.merchantOrderId);
        // Each boolean goes out as one byte: 1 for true, 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isOrderPlaced ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAuthenticated ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stage);
        // HashMap is Serializable, so the map goes through Java serialization in the Parcel.
        dest.writeSerializable(this.captchaResp);
        dest.writeString(this.userId);
        dest.writeString(this.password);
        dest.writeByte(this.isGuest ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastModifiedTime);
        // Like the typed list, writeTypedArray stores no class names, and it passes flags on to
        // each Coupon's writeToParcel.
        dest.writeTypedArray(this.coupons, flags);
        // writeList tags each element with its type, unlike the typed list and array above. This
        // is why the reader needs PaymentMode's class loader.
        dest.writeList(this.paymentModes);
        dest.writeSerializable(this.otpResp);
    }

    public MerchantOrder() {
    }

    /**
     * Reads every field in exactly the sequence writeToParcel used, not in declaration order.
     */
    protected MerchantOrder(Parcel in) {
        this.shopperId = in.readString();
        this.accessToken = in.readString();
        this.merchant = in.readString();
        this.orderId = in.readString();
        this.orderValue = in.readFloat();
        this.shippingCost = in.readFloat();
        this.discount = in.readFloat();
        this.savingsTotal = in.readFloat();
        this.tax = in.readFloat();
        this.orderTotal = in.readFloat();
        this.orderItems = in.createTypedArrayList(OrderItem.CREATOR);
        this.merchantOrderId = in.readString();
        this.isOrderPlaced = in.readByte() != 0;
        this.isAuthenticated = in.readByte() != 0;
        this.stage = in.readInt();
        // The cast is unchecked and relies on writeToParcel putting a HashMap of strings at this
        // same position.
        this.captchaResp = (HashMap<String, String>) in.readSerializable();
        this.userId = in.readString();
        this.password = in.readString();
        this.isGuest = in.readByte() != 0;
        this.lastModifiedTime = in.readLong();
        this.coupons = in.createTypedArray(Coupon.CREATOR);
        // A new list is created first because readList adds elements into the list it is given. As
        // a result paymentModes is never null after unparcelling.
        this.paymentModes = new ArrayList<>();
        in.readList(this.paymentModes, PaymentMode.class.getClassLoader());
        // This is the last value in the Parcel, matching the last write. The same unchecked cast
        // applies as for captchaResp.
        this.otpResp = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * The framework calls createFromParcel to rebuild an order and newArray to allocate arrays of
     * null slots.
     */
    public static final Creator<MerchantOrder> CREATOR = new Creator<MerchantOrder>() {
        @Override
        public MerchantOrder createFromParcel(Parcel source) {
            return new MerchantOrder(source);
        }

        @Override
        public MerchantOrder[] newArray(int size) {
            return new MerchantOrder[size];
        }
    };
}
