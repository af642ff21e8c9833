/*
 * Gathers many request parameters in one mutable object that can cross component boundaries as a
 * Parcelable: a request code, paging values, search and filter settings, login and social
 * credentials, order and address data, delivery areas keyed by merchant, a slot, and campaign and
 * messaging tokens. Callers set only the fields a given request uses, but writeToParcel still
 * writes every field, leaving unset ones as null, zero or false. The Parcel constructor reads the
 * same long sequence back. Nested Parcelables are read with the class loader of their own type.
 * The merchant delivery area map gets a hand-written, size-prefixed encoding.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceReq implements Parcelable {

    /**
     * The int constructor can set reqCode; index and limit stay 0 unless a setter assigns them.
     */
    private int reqCode, index, limit;
    /**
     * Each of these strings is written with writeString, and a null string comes back as null.
     */
    private String searchQuery, productId, accessToken, pincode, email, password, merchantName;
    private OrderItem[] items;
    private ArrayList<MerchantOrder> orders;
    private ShopperAddress address;
    private Shopper shopper;
    private ArrayList<String> productIds;
    /**
     * Each flag crosses the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isGuest, isValut;
    private String shopperId, orderId, skuId;
    /**
     * Kept as a HashMap so that it can go through writeSerializable; the getter exposes this same
     * map object, typed as Map.
     */
    private HashMap<String, List<String>> selectedFilters;
    private String coupon;
    private String[] addressIds;
    private int sortOrder;
    private String paymentMode, provider, socialToken, fileUri;
    private boolean truDeal;
    private Credentials credentials;
    /**
     * Parcelled by hand as a count followed by key and Parcelable pairs. After a round trip, a
     * null map becomes an empty one.
     */
    private HashMap<String, DeliveryArea> merchantDeliveryArea;
    private Slot slot;
    private String campaignId, fcmToken;
    /**
     * Serialized as a whole on write. The getter returns this same map typed as Map, so a caller's
     * edits reach the request.
     */
    private HashMap<String, String> otpList;

    public ServiceReq(){}

    public String getAccessToken() {
        return accessToken;
    }

    public ShopperAddress getAddress() {
        return address;
    }

    public String[] getAddressIds() {
        return addressIds;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCoupon() {
        return coupon;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public String getEmail() {
        return email;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public int getIndex() {
        return index;
    }

    public OrderItem[] getItems() {
        return items;
    }

    public int getLimit() {
        return limit;
    }

    public HashMap<String, DeliveryArea> getMerchantDeliveryArea() {
        return merchantDeliveryArea;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderId() {
        return orderId;
    }

    public ArrayList<MerchantOrder> getOrders() {
        return orders;
    }

    public Map<String, String> getOtpList() {
        return otpList;
    }

    public String getPassword() {
        return password;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPincode() {
        return pincode;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the stored ArrayList itself, so appending to it changes what this request will
     * parcel.
     */
    public List<String> getProductIds() {
        return productIds;
    }

    public String getProvider() {
        return provider;
    }

    public int getReqCode() {
        return reqCode;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public Map<String, List<String>> getSelectedFilters() {
        return selectedFilters;
    }

    public Shopper getShopper() {
        return shopper;
    }

    public String getShopperId() {
        return shopperId;
    }

    public String getSkuId() {
        return skuId;
    }

    public Slot getSlot() {
        return slot;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isTruDeal() {
        return truDeal;
    }

    public boolean isValut() {
        return isValut;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddress(ShopperAddress address) {
        this.address = address;
    }

    public void setAddressIds(String[] addressIds) {
        this.addressIds = addressIds;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItems(OrderItem[] items) {
        this.items = items;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMerchantDeliveryArea(HashMap<String, DeliveryArea> merchantDeliveryArea) {
        this.merchantDeliveryArea = merchantDeliveryArea;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrders(ArrayList<MerchantOrder> orders) {
        this.orders = orders;
    }

    public void setOtpList(HashMap<String, String> otpList) {
        this.otpList = otpList;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductIds(ArrayList<String> productIds) {
        this.productIds = productIds;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setSelectedFilters(HashMap<String, List<String>> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    public void setShopper(Shopper shopper) {
        this.shopper = shopper;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSlot(Slot slot) {
        this.slot = slot;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTruDeal(boolean truDeal) {
        this.truDeal = truDeal;
    }

    public void setValut(boolean valut) {
        isValut = valut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the wire format that the Parcel constructor reads: every field, set or not, goes out
     * in this exact order, so a new field must go in at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reqCode);
        dest.writeInt(index);
        dest.writeInt(limit);
        dest.writeString(searchQuery);
        dest.writeString(productId);
        dest.writeString(accessToken);
        dest.writeString(pincode);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(merchantName);
        dest.writeTypedArray(items, flags);
        dest.writeTypedList(orders);
        // writeParcelable stores the object's class name before its data and writes a null marker
        // for a null object, which readParcelable turns back into null.
        dest.writeParcelable(address, flags);
        dest.writeParcelable(shopper, flags);
        // Pairs with createStringArrayList on read; a null list stays null.
        dest.writeStringList(productIds);
        dest.writeByte((byte) (isGuest ? 1 : 0));
        dest.writeByte((byte) (isValut ? 1 : 0));
        dest.writeString(shopperId);
        dest.writeString(orderId);
        dest.writeString(skuId);
        // Java serialization of the whole filter map, so every list inside it must itself be
        // serializable, or the write fails.
        dest.writeSerializable(selectedFilters);
        dest.writeString(coupon);
        dest.writeStringArray(addressIds);
        dest.writeInt(sortOrder);
        dest.writeString(paymentMode);
        dest.writeString(provider);
        dest.writeString(socialToken);
        dest.writeString(fileUri);
        dest.writeByte((byte) (truDeal ? 1 : 0));
        dest.writeParcelable(credentials, flags);
        // map written as its size followed by key/value pairs
        if(merchantDeliveryArea != null) {
            // For a map holding two merchants, the stream reads 2, key1, area1, key2, area2. The
            // reader needs the count first to know how many pairs to take.
            dest.writeInt(merchantDeliveryArea.size());
            // HashMap iteration order is unspecified, but the reader rebuilds the map by key, so
            // the order does not matter.
            for (String key : merchantDeliveryArea.keySet()) {
                dest.writeString(key);
                // A key mapped to null is written as a null Parcelable and comes back as a null
                // value under that key.
                dest.writeParcelable(merchantDeliveryArea.get(key), flags);
            }
        }else{
            // Zero tells the reader to take no pairs, and the reader still creates an empty map.
            dest.writeInt(0);
        }
        dest.writeParcelable(slot, flags);
        dest.writeString(campaignId);
        dest.writeString(fcmToken);
        dest.writeSerializable(otpList);
    }

    /**
     * Sets only the request code; every other field keeps its default of null, zero or false until
     * a setter changes it.
     */
    public ServiceReq(int reqCode){
        this.reqCode = reqCode;
    }

    /**
     * Reads the exact sequence that writeToParcel writes, and CREATOR is the caller shown. A read
     * placed out of order would shift every later value onto the wrong field.
     */
    protected ServiceReq(Parcel in) {
        reqCode = in.readInt();
        index = in.readInt();
        limit = in.readInt();
        searchQuery = in.readString();
        productId = in.readString();
        accessToken = in.readString();
        pincode = in.readString();
        email = in.readString();
        password = in.readString();
        merchantName = in.readString();
        items = in.createTypedArray(OrderItem.CREATOR);
        orders = in.createTypedArrayList(MerchantOrder.CREATOR);
        // Each nested readParcelable passes the class loader of the expected type, so the app's
        // own classes can be found while unmarshalling.
        address = in.readParcelable(ShopperAddress.class.getClassLoader());
        shopper = in.readParcelable(Shopper.class.getClassLoader());
        productIds = in.createStringArrayList();
        isGuest = in.readByte() != 0;
        isValut = in.readByte() != 0;
        shopperId = in.readString();
        orderId = in.readString();
        skuId = in.readString();
        selectedFilters = (HashMap<String, List<String>>) in.readSerializable();
        coupon = in.readString();
        addressIds = in.createStringArray();
        sortOrder = in.readInt();
        paymentMode = in.readString();
        provider = in.readString();
        socialToken = in.readString();
        fileUri = in.readString();
        truDeal = in.readByte() != 0;
        credentials = in.readParcelable(Credentials.class.getClassLoader());
        // The count written ahead of the merchant delivery pairs, which is 0 for a null or empty
        // map.
        int size = in.readInt();
        // Always a fresh map, so after a round trip getMerchantDeliveryArea does not return null
        // even if the sender's map was null.
        merchantDeliveryArea = new HashMap<String, DeliveryArea>();
        for(int i=0; i<size; i++){
            String key = in.readString();
            DeliveryArea value = in.readParcelable(DeliveryArea.class.getClassLoader());
            merchantDeliveryArea.put(key, value);
        }
        slot = in.readParcelable(Slot.class.getClassLoader());
        campaignId = in.readString();
        fcmToken = in.readString();
        // Unchecked cast; a null map written earlier reads back as null.
        otpList = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild a ServiceReq. newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<ServiceReq> CREATOR = new Creator<ServiceReq>() {
        @Override
        public ServiceReq createFromParcel(Parcel in) {
            return new ServiceReq(in);
        }

        @Override
        public ServiceReq[] newArray(int size) {
            return new ServiceReq[size];
        }
    };
}
