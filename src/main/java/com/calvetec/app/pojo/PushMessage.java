/*
 * Plain mutable holder for a message text, an image URL, a campaign id, an author and an array of
 * PriceAlert entries; unlike the other holders here, it has no Parcelable support.
 */
package com.calvetec.app.pojo;

public class PushMessage {

    private String message, imageURL, campaignId, author;
    /**
     * The getter returns this array itself, so edits made by a caller show up in this message.
     */
    private PriceAlert[] productList;

    public String getAuthor() {
        return author;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMessage() {
        return message;
    }

    public PriceAlert[] getProductList() {
        return productList;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductList(PriceAlert[] productList) {
        this.productList = productList;
    }

}
