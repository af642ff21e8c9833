/*
 * Wraps a list of Category objects so it can be passed through a Parcel. The list is written with
 * writeTypedList and rebuilt using Category.CREATOR, so each element's layout is set by Category's
 * own writeToParcel.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoriesResponse implements Parcelable {

    public static final Parcelable.Creator<CategoriesResponse> CREATOR = new Parcelable.Creator<CategoriesResponse>() {
        @Override
        public CategoriesResponse createFromParcel(Parcel source) {
            return new CategoriesResponse(source);
        }

        @Override
        public CategoriesResponse[] newArray(int size) {
            return new CategoriesResponse[size];
        }
    };
    ArrayList<Category> categories;

    public CategoriesResponse() {
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1, while an empty list is written as length 0.
        dest.writeTypedList(this.categories);
    }

    protected CategoriesResponse(Parcel in) {
        // Returns a new ArrayList filled by Category.CREATOR, or null when the written length was
        // -1, so an empty list stays empty and a null list stays null.
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }
}
