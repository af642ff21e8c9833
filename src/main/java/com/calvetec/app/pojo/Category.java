/*
 * Describes a category with gender, division, category name, rank, size, icon and a featured flag,
 * and writes them to a Parcel in declaration order. CategoriesResponse rebuilds its list elements
 * through this class's CREATOR. Any change to the field order therefore has to be made in both
 * writeToParcel and the protected constructor, or every element of such a list is misread.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Category implements Parcelable {

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    String gender;

    String division;
    @NonNull
    String category;

    /**
     * rank and size are plain ints, so both are 0 until set.
     */
    int rank;
    int size;
    String icon;
    boolean featured;

    public Category() {
    }

    public String getCategory() {
        return category;
    }

    public String getDivision() {
        return division;
    }

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public int getRank() {
        return rank;
    }

    public int getSize() {
        return size;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gender);
        dest.writeString(this.division);
        dest.writeString(this.category);
        // Two ints are written back to back, rank then size; swapping the reads would exchange
        // them silently, e.g. rank 3 and size 12 would come back as rank 12 and size 3.
        dest.writeInt(this.rank);
        dest.writeInt(this.size);
        dest.writeString(this.icon);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
    }

    protected Category(Parcel in) {
        this.gender = in.readString();
        this.division = in.readString();
        this.category = in.readString();
        this.rank = in.readInt();
        this.size = in.readInt();
        this.icon = in.readString();
        // Any non-zero byte means featured; the writer only emits 1 or 0.
        this.featured = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
