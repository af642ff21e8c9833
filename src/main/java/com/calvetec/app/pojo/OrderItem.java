/*
 * Holds one line of an order (product, SKU variant, merchant, quantity, four prices, availability,
 * an attribute map and some order-level strings) as a plain bean that can also travel inside an
 * Android Parcel. Getters and setters only store and return values, with no checks or derived
 * values; subTotal, for example, is set directly and is not computed from price and quantity.
 * writeToParcel and the Parcel constructor form a pair that must visit the same fields in the same
 * order with the same types, and CREATOR connects them for the framework.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class OrderItem implements Parcelable {

    private int id;
    private String orderItemId;
    private String image;
    private String productId;
    private String sku;
    private int quantity;
    private String skuSize;
    private String skuColor;
    private String merchantName;
    private String name;
    private float salePrice;
    private float offerPrice;
    private float subTotal;
    private float shippingCost;
    private boolean available;
    /**
     * Declared as a concrete HashMap so it can go through writeSerializable; it may be null, and a
     * null map survives the parcel round trip as null.
     */
    private HashMap<String, String> attributeMap;
    private String orderId;
    private String accessToken;
    private String swatchImage;
    /**
     * Stays 0 unless set; in the parcel it sits between attributeMap and available.
     */
    private int errCode;

    /**
     * Leaves numbers at 0, available false and every reference null, so all values arrive through
     * the setters.
     */
    public OrderItem() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public HashMap<String, String> getAttributeMap() {
        return attributeMap;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getName() {
        return name;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public float getShippingCost() {
        return shippingCost;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuColor() {
        return skuColor;
    }

    public String getSkuSize() {
        return skuSize;
    }



    public float getSubTotal() {
        return subTotal;
    }

    public String getSwatchImage() {
        return swatchImage;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAttributeMap(HashMap<String, String> attributeMap) {
        this.attributeMap = attributeMap;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setShippingCost(float shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuColor(String skuColor) {
        this.skuColor = skuColor;
    }

    public void setSkuSize(String skuSize) {
        this.skuSize = skuSize;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public void setSwatchImage(String swatchImage) {
        this.swatchImage = swatchImage;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.orderItemId);
        dest.writeString(this.image);
        dest.writeString(this.productId);
        dest.writeString(this.sku);
        dest.writeInt(this.quantity);
        dest.writeString(this.skuSize);
        dest.writeString(this.skuColor);
        dest.writeString(this.merchantName);
        dest.writeString(this.name);
        dest.writeFloat(this.salePrice);
        dest.writeFloat(this.offerPrice);
        dest.writeFloat(this.subTotal);
        dest.writeFloat(this.shippingCost);
        // Java serialization stores the whole map; a null map is written as null and reads back as
        // null.
        dest.writeSerializable(this.attributeMap);
        dest.writeInt(this.errCode);
        // available goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderId);
        dest.writeString(this.accessToken);
        dest.writeString(this.swatchImage);
    }

    /**
     * Rebuilds an item by reading the fields back in the order they were written; it is protected,
     * so outside code creates instances through CREATOR.
     */
    protected OrderItem(Parcel in) {
        this.id = in.readInt();
        this.orderItemId = in.readString();
        this.image = in.readString();
        this.productId = in.readString();
        this.sku = in.readString();
        this.quantity = in.readInt();
        this.skuSize = in.readString();
        this.skuColor = in.readString();
        this.merchantName = in.readString();
        this.name = in.readString();
        this.salePrice = in.readFloat();
        this.offerPrice = in.readFloat();
        this.subTotal = in.readFloat();
        this.shippingCost = in.readFloat();
        // The cast is unchecked, because readSerializable returns Object and the map's key and
        // value types are not verified here.
        this.attributeMap = (HashMap<String, String>) in.readSerializable();
        this.errCode = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 or 0 written above.
        this.available = in.readByte() != 0;
        this.orderId = in.readString();
        this.accessToken = in.readString();
        this.swatchImage = in.readString();
    }

    /**
     * The framework finds this public static field by name to rebuild OrderItem instances, and
     * arrays of them, when unparcelling.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
