/*
 * Holds a postal pincode with its country, state and city names and ids, whether cash on delivery
 * is supported, and a string-to-string locality map. Unlike the other beans in this package, it
 * parcels the map by hand: it writes an entry count followed by key/value pairs, and the Parcel
 * constructor reads the count and rebuilds a HashMap from that many pairs. The write side and the
 * read side share one field order, which differs from the declaration order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

public class Pincode implements Parcelable {
    /**
     * Starts as an empty map, so a new Pincode parcels with a count of 0. writeToParcel calls
     * size() on this map, so it has to be non-null when the object is parcelled.
     */
    private HashMap<String,String> localityMap = new HashMap<String, String>();
    private boolean supportedCOD;
    private String city;
    private String cityId;
    private String country;
    private String countryId;
    private String pincode;
    private String state;
    private String stateId;

    public Pincode() {
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryId() {
        return countryId;
    }

    public HashMap<String, String> getLocalityMap() {
        return localityMap;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getStateId() {
        return stateId;
    }

    public boolean isSupportedCOD() {
        return supportedCOD;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setLocalityMap(HashMap<String, String> localityMap) {
        this.localityMap = localityMap;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setSupportedCOD(boolean supportedCOD) {
        this.supportedCOD = supportedCOD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order begins with pincode and then goes country, state and city, each id
        // before its name.
        dest.writeString(this.pincode);
        dest.writeString(this.countryId);
        dest.writeString(this.country);
        dest.writeString(this.stateId);
        dest.writeString(this.state);
        dest.writeString(this.cityId);
        dest.writeString(this.city);
        // The count goes first so the reader knows how many pairs follow. For example, two
        // localities write 2, then key1, value1, key2, value2.
        dest.writeInt(this.localityMap.size());
        // Pairs follow HashMap iteration order, which is not stable, but the rebuilt map holds the
        // same entries.
        Iterator<String> keyIterator = this.localityMap.keySet().iterator();
        while(keyIterator.hasNext()) {
            String key=keyIterator.next();
            // A null value is written as a null string and restored as null.
            String value=this.localityMap.get(key);
            dest.writeString(key);
            dest.writeString(value);
        }
        dest.writeByte(this.supportedCOD ? (byte) 1 : (byte) 0);
    }

    protected Pincode(Parcel in) {
        this.pincode = in.readString();
        this.countryId = in.readString();
        this.country = in.readString();
        this.stateId = in.readString();
        this.state = in.readString();
        this.cityId = in.readString();
        this.city = in.readString();
        // The count written above decides how many key/value reads follow; any mismatch would
        // shift supportedCOD onto the wrong bytes.
        int mapSize = in.readInt();
        this.localityMap = new HashMap<String, String>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.localityMap.put(key, value);
        }
        // supportedCOD is last on both sides.
        this.supportedCOD = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Pincode> CREATOR = new Parcelable.Creator<Pincode>() {
        @Override
        public Pincode createFromParcel(Parcel source) {
            return new Pincode(source);
        }

        @Override
        public Pincode[] newArray(int size) {
            return new Pincode[size];
        }
    };
}
