/*
 * Models a merchant's settings as received in JSON. Gson maps the snake_case keys onto the fields
 * through @SerializedName. Merchants sort in ascending rank, and the whole object can be parceled.
 * writeToParcel writes strings, boolean bytes and the rank in one fixed sequence. The Parcel
 * constructor reads the same sequence, so the two must change together.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Merchant implements Comparable, Parcelable {

    /**
     * The JSON key id fills this field, so getName returns the merchant's id value rather than a
     * separate display name.
     */
    @SerializedName("id")
    @NonNull
    private String name;
    private String logo;

    @SerializedName("terms_condition")
    private String termsConditions;

    @SerializedName("privacy_policy")
    private String privacyPolicy;

    /**
     * Gson fills this from guest_checkout; its accessors are isGuestCheckoutEnabled and
     * setGuestCheckoutEnabled.
     */
    @SerializedName("guest_checkout")
    private boolean isGuestCheckoutEnabled;

    @SerializedName("checkout_mode")
    private String checkoutMode;

    @SerializedName("account_url")
    private String accountURL;

    @SerializedName("country")
    private String country;

    @SerializedName("alternate_icon")
    private String alternateIcon;

    @SerializedName("rank")
    private int rank;

    private boolean requirePincodeForAddToCart;

    @SerializedName("login_using_mobile")
    private boolean loginUsingMobile;

    @SerializedName("is_mobile_password_required")
    private boolean isMobilePasswordRequired;

    @SerializedName("is_location_required")
    private boolean isLocationRequired;

    @SerializedName("login_not_supported")
    private String loginNotSupported;


    /**
     * Raw Comparable: the argument is cast to Merchant, so comparing with any other type throws
     * ClassCastException. Lower rank sorts first; for example, ranks 2 and 5 give -1. Explicit
     * comparisons are used, so large or negative ranks cannot overflow the result.
     */
    @Override
    public int compareTo(Object another) {
        Merchant anotherMerchant = (Merchant) another;

        if (rank > anotherMerchant.rank) {
            return 1;
        } else if (rank < anotherMerchant.rank) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getAccountURL() {
        return accountURL;
    }

    public String getAlternateIcon() {
        return alternateIcon;
    }

    public String getCheckoutMode() {
        return checkoutMode;
    }

    public String getCountry() {
        return country;
    }

    public String getLoginNotSupported() {
        return loginNotSupported;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns the same alternateIcon field as getAlternateIcon; the two getters cannot differ.
     */
    public String getSquareIcon() {
        return alternateIcon;
    }

    public String getTermsConditions() {
        return termsConditions;
    }

    public boolean isGuestCheckoutEnabled() {
        return isGuestCheckoutEnabled;
    }

    public boolean isLocationRequired() {
        return isLocationRequired;
    }

    public boolean isLoginUsingMobile() {
        return loginUsingMobile;
    }

    public boolean isMobilePasswordRequired() {
        return isMobilePasswordRequired;
    }

    public boolean isRequirePincodeForAddToCart() {
        return requirePincodeForAddToCart;
    }

    public void setAccountURL(String accountURL) {
        this.accountURL = accountURL;
    }

    public void setAlternateIcon(String alternateIcon) {
        this.alternateIcon = alternateIcon;
    }

    public void setCheckoutMode(String checkoutMode) {
        this.checkoutMode = checkoutMode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Writes the field isGuestCheckoutEnabled; the setter drops the is prefix from the field name.
     */
    public void setGuestCheckoutEnabled(boolean guestCheckoutEnabled) {
        isGuestCheckoutEnabled = guestCheckoutEnabled;
    }

    public void setLocationRequired(boolean locationRequired) {
        isLocationRequired = locationRequired;
    }

    public void setLoginNotSupported(String loginNotSupported) {
        this.loginNotSupported = loginNotSupported;
    }

    public void setLoginUsingMobile(boolean loginUsingMobile) {
        this.loginUsingMobile = loginUsingMobile;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobilePasswordRequired(boolean mobilePasswordRequired) {
        isMobilePasswordRequired = mobilePasswordRequired;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRequirePincodeForAddToCart(boolean requirePincodeForAddToCart) {
        this.requirePincodeForAddToCart = requirePincodeForAddToCart;
    }

    public void setTermsConditions(String termsConditions) {
        this.termsConditions = termsConditions;
    }

    public Merchant() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as bytes, 1 for true and 0 for false. The rank sits between the
     * alternate icon and the four trailing flags, and the reader relies on that exact position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.termsConditions);
        dest.writeString(this.privacyPolicy);
        dest.writeByte(this.isGuestCheckoutEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.checkoutMode);
        dest.writeString(this.accountURL);
        dest.writeString(this.country);
        dest.writeString(this.alternateIcon);
        // The only int in the sequence; reading it at another position would merge four string or
        // flag bytes into a wrong rank.
        dest.writeInt(this.rank);
        dest.writeByte(this.requirePincodeForAddToCart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.loginUsingMobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMobilePasswordRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocationRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.loginNotSupported);
    }

    /**
     * Reads mirror writeToParcel one for one: four strings, a flag, four strings, the rank, four
     * flags, then loginNotSupported.
     */
    protected Merchant(Parcel in) {
        this.name = in.readString();
        this.logo = in.readString();
        this.termsConditions = in.readString();
        this.privacyPolicy = in.readString();
        this.isGuestCheckoutEnabled = in.readByte() != 0;
        this.checkoutMode = in.readString();
        this.accountURL = in.readString();
        this.country = in.readString();
        this.alternateIcon = in.readString();
        this.rank = in.readInt();
        this.requirePincodeForAddToCart = in.readByte() != 0;
        this.loginUsingMobile = in.readByte() != 0;
        this.isMobilePasswordRequired = in.readByte() != 0;
        this.isLocationRequired = in.readByte() != 0;
        // Last value in the sequence; a new field appended here must also be written last in
        // writeToParcel.
        this.loginNotSupported = in.readString();
    }

    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel source) {
            return new Merchant(source);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };
}
