/*
 * Records one tracked event: action, shopper, client, product, campaign, placement and order
 * identifiers, a free-form data string and a nested AppVersion. The fourteen strings and then the
 * AppVersion are parcelled in declaration order. id and eventTime are transient, and writeToParcel
 * also skips them, so after a Parcel round trip both read back as 0 until set again.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MiraEvent implements Parcelable {
    /**
     * The transient keyword keeps id out of Java serialization. It is also absent from the Parcel,
     * so it stays with this instance only.
     */
    transient private long id;
    private String actionId;
    private String shopperId;
    private String clientId;
    private String category;
    private String productId;
    private String campaignId;
    private String inspirationId;
    private String merchant;
    private String orderId;
    private String publisherId;
    private String placementId;
    private String data;
    private String orderHandle;
    private String advId;
    private AppVersion appVersion;
    /**
     * Like id, this is transient and not parcelled, so it starts at 0 on the receiving side.
     */
    transient private long eventTime;

    public String getActionId() {
        return actionId;
    }

    public String getAdvId() {
        return advId;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCategory() {
        return category;
    }

    public String getClientId() {
        return clientId;
    }

    public String getData() {
        return data;
    }

    public long getEventTime() {
        return eventTime;
    }

    public long getId() {
        return id;
    }

    public String getInspirationId() {
        return inspirationId;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getOrderHandle() {
        return orderHandle;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getShopperId() {
        return shopperId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventTime(long eventTime) {
        // The value stays local to this object; writeToParcel does not carry it.
        this.eventTime = eventTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInspirationId(String inspirationId) {
        this.inspirationId = inspirationId;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setOrderHandle(String orderHandle) {
        this.orderHandle = orderHandle;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionId);
        dest.writeString(this.shopperId);
        dest.writeString(this.clientId);
        dest.writeString(this.category);
        dest.writeString(this.productId);
        dest.writeString(this.campaignId);
        dest.writeString(this.inspirationId);
        dest.writeString(this.merchant);
        dest.writeString(this.orderId);
        dest.writeString(this.publisherId);
        dest.writeString(this.placementId);
        dest.writeString(this.data);
        dest.writeString(this.orderHandle);
        dest.writeString(this.advId);
        // writeParcelable records AppVersion's class name before its fields, which allows a null
        // value and needs a class loader on the reading side.
        dest.writeParcelable(this.appVersion, flags);
    }

    public MiraEvent() {
    }

    /**
     * id and eventTime are not assigned here, so they keep their default of 0.
     */
    protected MiraEvent(Parcel in) {
        this.actionId = in.readString();
        this.shopperId = in.readString();
        this.clientId = in.readString();
        this.category = in.readString();
        this.productId = in.readString();
        this.campaignId = in.readString();
        this.inspirationId = in.readString();
        this.merchant = in.readString();
        this.orderId = in.readString();
        this.publisherId = in.readString();
        this.placementId = in.readString();
        this.data = in.readString();
        this.orderHandle = in.readString();
        this.advId = in.readString();
        // AppVersion's class loader resolves the class named in the stream. A null written above
        // comes back as null.
        this.appVersion = in.readParcelable(AppVersion.class.getClassLoader());
    }

    /**
     * The framework uses createFromParcel to rebuild an event, and newArray to allocate an array
     * of null slots.
     */
    public static final Parcelable.Creator<MiraEvent> CREATOR = new Parcelable.Creator<MiraEvent>() {
        @Override
        public MiraEvent createFromParcel(Parcel source) {
            return new MiraEvent(source);
        }

        @Override
        public MiraEvent[] newArray(int size) {
            return new MiraEvent[size];
        }
    };
}
