/*
 * Holds one product's catalogue data (ids, text, image URLs, prices, SKUs, attribute pairs and a
 * string map) in a mutable object that Android can flatten into a Parcel and rebuild.
 * writeToParcel emits every field in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that sequence, so a field that is added or moved must change
 * in both places at once. Nested Sku and NameValuePair values go through their own Parcelable code
 * and their own CREATOR objects. Because equals and hashCode look only at the id, two instances
 * with different prices count as one element in a HashSet or as one HashMap key.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class Product implements Parcelable{

    /**
     * Equality rests on the product id alone, compared ignoring case. "AB1" and "ab1" are the same
     * product whatever their prices or titles. A null argument or another type gives false; two
     * null ids are equal.
     */
    public boolean equals(final Object obj){
        if(!(obj instanceof Product)){
            return false;
        }
        final Product other = (Product) obj;
        if(other.getProductId() == null ? getProductId() == null : other.getProductId().equalsIgnoreCase(getProductId())){
            return true;
        }
        return false;
    }

    /** Consistent with equals: ids that differ only in case hash alike. */
    @Override
    public int hashCode() {
        return productId == null ? 0 : productId.toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    /**
     * The only field that equals and hashCode read. Changing it while the object sits in a
     * HashSet, or serves as a HashMap key, leaves it filed under the old hash, so lookups miss it.
     */
    private String productId;
    private String imageUrl;
    private String title;
    private String[] images;
    private String description;
    private String merchant;
    private float offerPrice;
    private float salePrice;
    private List<Sku> skuSet;
    private NameValuePair[] attributeNames, attributeValues;
    private boolean active;
    private float trueDiscount;
    private String merchantSymbol;
    /**
     * Travels through the Parcel by Java serialization and is cast back to HashMap on read; a null
     * map comes back as null.
     */
    private HashMap<String, String> extAttributes;
    private String brand, primaryColor, category;

    public NameValuePair[] getAttributeNames() {
        return attributeNames;
    }

    public NameValuePair[] getAttributeValues() {
        return attributeValues;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public HashMap<String, String> getExtAttributes() {
        return extAttributes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String[] getImages() {
        return images;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantSymbol() {
        return merchantSymbol;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getProductId() {
        return productId;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public List<Sku> getSkuSet() {
        return skuSet;
    }

    public String getTitle() {
        return title;
    }

    public float getTrueDiscount() {
        return trueDiscount;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAttributeNames(NameValuePair[] attributeNames) {
        this.attributeNames = attributeNames;
    }

    public void setAttributeValues(NameValuePair[] attributeValues) {
        this.attributeValues = attributeValues;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtAttributes(HashMap<String, String> extAttributes) {
        this.extAttributes = extAttributes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantSymbol(String merchantSymbol) {
        this.merchantSymbol = merchantSymbol;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuSet(List<Sku> skuSet) {
        this.skuSet = skuSet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrueDiscount(float trueDiscount) {
        this.trueDiscount = trueDiscount;
    }

    public Product(){}

    /**
     * CREATOR calls this to rebuild a Product. Each read takes the next value that writeToParcel
     * produced, so reading even one field out of place shifts every later read onto the wrong
     * data.
     */
    protected Product(Parcel in) {
        productId = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        images = in.createStringArray();
        description = in.readString();
        merchant = in.readString();
        offerPrice = in.readFloat();
        salePrice = in.readFloat();
        // Sku.CREATOR rebuilds each element. A null SKU list written by writeTypedList comes back
        // here as null, not as an empty list.
        skuSet = in.createTypedArrayList(Sku.CREATOR);
        attributeNames = in.createTypedArray(NameValuePair.CREATOR);
        attributeValues = in.createTypedArray(NameValuePair.CREATOR);
        // The flag travels as one byte, and any nonzero value reads as true.
        active = in.readByte() != 0;
        trueDiscount = in.readFloat();
        merchantSymbol = in.readString();
        // Unchecked cast: the map comes back as whatever class was serialized, and this line
        // relies on it being a HashMap.
        extAttributes = (HashMap<String, String>) in.readSerializable();
        brand = in.readString();
        primaryColor = in.readString();
        category = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Products from a Parcel.
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the contents hold nothing special, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back, so the
        // two sequences must stay identical.
        dest.writeString(productId);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeStringArray(images);
        dest.writeString(description);
        dest.writeString(merchant);
        dest.writeFloat(offerPrice);
        dest.writeFloat(salePrice);
        dest.writeTypedList(skuSet);
        // The caller's flags are passed on to each NameValuePair's own writeToParcel.
        dest.writeTypedArray(attributeNames, flags);
        dest.writeTypedArray(attributeValues, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeFloat(trueDiscount);
        dest.writeString(merchantSymbol);
        dest.writeSerializable(extAttributes);
        dest.writeString(brand);
        dest.writeString(primaryColor);
        dest.writeString(category);
    }
}
