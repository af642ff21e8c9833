/*
 * Models one payment option as four strings whose identity rests on code alone: equals and
 * hashCode both look only at code, so a set or list lookup treats two modes with the same code as
 * one even when their names, urls or notes differ. The Parcelable part copies the four fields in a
 * fixed order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment mode a merchant offers. Two modes are equal when their codes are.
 */
public class PaymentMode implements Parcelable {

    public static final Parcelable.Creator<PaymentMode> CREATOR = new Parcelable.Creator<PaymentMode>() {
        @Override
        public PaymentMode createFromParcel(Parcel source) {
            return new PaymentMode(source);
        }

        @Override
        public PaymentMode[] newArray(int size) {
            return new PaymentMode[size];
        }
    };
    private String name;
    private String code;
    private String url;
    private String notes;

    public PaymentMode() {
    }

    protected PaymentMode(Parcel in) {
        name = in.readString();
        code = in.readString();
        url = in.readString();
        notes = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) is false; a subclass instance with the
        // same code still compares equal.
        if (!(o instanceof PaymentMode)) {
            return false;
        }
        String otherCode = ((PaymentMode) o).code;
        // Two modes with null codes are equal to each other, which matches hashCode giving 0 for a
        // null code.
        return code == null ? otherCode == null : code.equals(otherCode);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        // For display and logging; a null name or code prints as the text null.
        return name + " (" + code + ")";
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(url);
        dest.writeString(notes);
    }
}
