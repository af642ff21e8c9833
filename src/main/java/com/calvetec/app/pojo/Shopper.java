/*
 * Carries the signed-in shopper's identity and profile as nine strings, passed between components
 * as a Parcelable; writeToParcel and the Parcel constructor must list the fields in the same order
 * (shopperId, logonId, password, names, phone, gender, provider, image URL), since the parcel
 * holds them as an untagged run of strings.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in shopper: ids, profile and the login provider.
 */
public class Shopper implements Parcelable {

    public static final Parcelable.Creator<Shopper> CREATOR = new Parcelable.Creator<Shopper>() {
        @Override
        public Shopper createFromParcel(Parcel source) {
            return new Shopper(source);
        }

        @Override
        public Shopper[] newArray(int size) {
            return new Shopper[size];
        }
    };
    private String shopperId;
    private String logonId;
    /**
     * Held and parcelled exactly like the other strings; nothing here transforms it.
     */
    private String password;
    private String firstName;
    private String lastName;
    private String phone;
    private String gender;
    /**
     * Free text; this class never checks it against a set of known values.
     */
    private String provider;
    private String profileImageURL;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Shopper() {
    }

    /**
     * Read order must track writeToParcel exactly: if writeToParcel gained a field after firstName
     * and this constructor did not, lastName would receive that new value and each later field the
     * value meant for the one before it.
     */
    protected Shopper(Parcel in) {
        shopperId = in.readString();
        logonId = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phone = in.readString();
        gender = in.readString();
        provider = in.readString();
        profileImageURL = in.readString();
    }

    public String getShopperId() {
        return shopperId;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    public String getLogonId() {
        return logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written, null or not, so the reader always finds nine strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopperId);
        dest.writeString(logonId);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(gender);
        dest.writeString(provider);
        dest.writeString(profileImageURL);
    }
}
