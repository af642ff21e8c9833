/*
 * Holds one shopper address and moves it between components as a Parcelable. It keeps three kinds
 * of identity side by side: a long local row id, the server's addressId string, and a map of
 * per-merchant address ids. Names and ids come in pairs (city and cityId, state and stateId, and
 * so on) with no check that they agree. writeToParcel and the Parcel constructor exchange the
 * seventeen plain fields in one fixed order followed by the map as a Serializable, and toString
 * formats the printable part.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A shopper address: the local row id, the server id and the merchants' own address ids.
 */
public class ShopperAddress implements Parcelable {

    public static final Parcelable.Creator<ShopperAddress> CREATOR = new Parcelable.Creator<ShopperAddress>() {
        @Override
        public ShopperAddress createFromParcel(Parcel source) {
            return new ShopperAddress(source);
        }

        @Override
        public ShopperAddress[] newArray(int size) {
            return new ShopperAddress[size];
        }
    };
    /**
     * Zero until set, since it is a primitive long; it is separate from addressId and never
     * derived from it.
     */
    private long id;
    private String addressId;
    private String address1;
    private String address2;
    private String city;
    private String cityId;
    private String state;
    private String stateId;
    private String country;
    private String countryId;
    private String pincode;
    private String phone;
    private String email;
    private String firstName;
    private String lastName;
    private String locality;
    private String localityId;
    /**
     * Crosses the parcel as one Serializable value, unlike the strings, which are written one by
     * one.
     */
    private HashMap<String, String> merchantAddressIds;

    public ShopperAddress() {
    }

    protected ShopperAddress(Parcel in) {
        id = in.readLong();
        addressId = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        cityId = in.readString();
        state = in.readString();
        stateId = in.readString();
        country = in.readString();
        countryId = in.readString();
        pincode = in.readString();
        phone = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        locality = in.readString();
        localityId = in.readString();
        // Unchecked cast: readSerializable returns a Serializable, and this assumes the writer
        // stored a HashMap of strings, as writeToParcel does.
        merchantAddressIds = (HashMap<String, String>) in.readSerializable();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    /**
     * Returns the held map itself, so changes made through it change this address.
     */
    public HashMap<String, String> getMerchantAddressIds() {
        return merchantAddressIds;
    }

    public void setMerchantAddressIds(HashMap<String, String> merchantAddressIds) {
        this.merchantAddressIds = merchantAddressIds;
    }

    /**
     * The address as it is printed on a parcel: name, lines, city and pincode, phone.
     */
    @Override
    public String toString() {
        // Builds up to six lines, skipping any that are null or empty and putting a newline only
        // between kept lines. The name line appends lastName only when it is not null, and the
        // city line appends pincode the same way. For example, name A B, address1 L1, empty
        // address2, null locality, city C, pincode 123456 and phone P give A B, L1, C 123456 and P
        // on four lines.
        StringBuilder text = new StringBuilder();
        String[] lines = {firstName + (lastName != null ? " " + lastName : ""), address1, address2, locality,
                city + (pincode != null ? " " + pincode : ""), phone};
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                // Testing the builder's length rather than a loop index means a skipped first line
                // never leaves a leading newline.
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor; the map must stay last because it is
     * read last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(addressId);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(cityId);
        dest.writeString(state);
        dest.writeString(stateId);
        dest.writeString(country);
        dest.writeString(countryId);
        dest.writeString(pincode);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(locality);
        dest.writeString(localityId);
        dest.writeSerializable(merchantAddressIds);
    }
}
