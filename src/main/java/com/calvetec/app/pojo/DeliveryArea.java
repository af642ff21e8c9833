/*
 * Describes a delivery location. It holds an int city id, seven strings (display name, area code,
 * pin code, area, landmark, street, type) and a double array for the location. writeToParcel
 * writes the int first, then the strings in that order, then the array. The protected constructor
 * reads in the same sequence. The array carries its own length, so any size round-trips, and a
 * null array comes back as null.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryArea implements Parcelable {

    public static final Parcelable.Creator<DeliveryArea> CREATOR = new Parcelable.Creator<DeliveryArea>() {
        @Override
        public DeliveryArea createFromParcel(Parcel source) {
            return new DeliveryArea(source);
        }

        @Override
        public DeliveryArea[] newArray(int size) {
            return new DeliveryArea[size];
        }
    };
    private int cityId;
    private String areaDisplayName;
    private String areaCode;
    private String pinCode;
    private String area;
    private String landmark;
    private String street;
    private String type;
    /**
     * No length is enforced here. setLocation stores the caller's array reference as is and
     * getLocation returns that same reference, so a change made through either one shows in the
     * other.
     */
    private double[] location;

    public DeliveryArea() {
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaDisplayName() {
        return areaDisplayName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getLandmark() {
        return landmark;
    }

    public double[] getLocation() {
        return location;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getStreet() {
        return street;
    }

    public String getType() {
        return type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaDisplayName(String areaDisplayName) {
        this.areaDisplayName = areaDisplayName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cityId is written first as an int, before any string, so the constructor must read it
        // first; an unset id is 0.
        dest.writeInt(this.cityId);
        dest.writeString(this.areaDisplayName);
        dest.writeString(this.areaCode);
        dest.writeString(this.pinCode);
        dest.writeString(this.area);
        dest.writeString(this.landmark);
        dest.writeString(this.street);
        dest.writeString(this.type);
        // writeDoubleArray writes the length and then each value; a null array is written as
        // length -1.
        dest.writeDoubleArray(this.location);
    }

    protected DeliveryArea(Parcel in) {
        this.cityId = in.readInt();
        this.areaDisplayName = in.readString();
        this.areaCode = in.readString();
        this.pinCode = in.readString();
        this.area = in.readString();
        this.landmark = in.readString();
        this.street = in.readString();
        this.type = in.readString();
        // createDoubleArray allocates a fresh array of the written length, e.g. a length of 2
        // gives a new double[2] filled in order, and a length of -1 gives null.
        this.location = in.createDoubleArray();
    }
}
