/*
 * Holds three optional strings, two lines of creative text and a call to action, and makes them
 * Parcelable with plain getters and setters.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Properties implements Parcelable {

    /**
     * These fields are package-private, so other classes in this package can read or assign them
     * without going through the setters.
     */
    String creativeLine1, creativeLine2, callToAction;

    public String getCallToAction() {
        return callToAction;
    }

    public String getCreativeLine1() {
        return creativeLine1;
    }

    public String getCreativeLine2() {
        return creativeLine2;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setCreativeLine1(String creativeLine1) {
        this.creativeLine1 = creativeLine1;
    }

    public void setCreativeLine2(String creativeLine2) {
        this.creativeLine2 = creativeLine2;
    }

    public Properties(){}

    /**
     * Reads callToAction first because writeToParcel writes it first. The declaration order of the
     * fields plays no part; only the two Parcel sequences must agree.
     */
    protected Properties(Parcel in) {
        callToAction = in.readString();
        creativeLine1 = in.readString();
        creativeLine2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callToAction);
        dest.writeString(creativeLine1);
        dest.writeString(creativeLine2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Properties> CREATOR = new Creator<Properties>() {
        @Override
        public Properties createFromParcel(Parcel in) {
            return new Properties(in);
        }

        @Override
        public Properties[] newArray(int size) {
            return new Properties[size];
        }
    };
}
