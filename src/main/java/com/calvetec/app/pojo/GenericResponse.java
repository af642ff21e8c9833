/*
 * Gives WishlistResponse its own Parcelable type: it adds no fields, inherits the writing side,
 * and its CREATOR makes unparcelling yield a GenericResponse rather than the superclass.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an alert call: the message and success flag of a WishlistResponse.
 */
public class GenericResponse extends WishlistResponse {

    public static final Parcelable.Creator<GenericResponse> CREATOR = new Parcelable.Creator<GenericResponse>() {
        @Override
        public GenericResponse createFromParcel(Parcel source) {
            return new GenericResponse(source);
        }

        @Override
        public GenericResponse[] newArray(int size) {
            return new GenericResponse[size];
        }
    };

    public GenericResponse() {
    }

    /**
     * Reading is left entirely to WishlistResponse.
     */
    protected GenericResponse(Parcel in) {
        super(in);
    }
}
