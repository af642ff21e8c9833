/*
 * Carries a list of CategoryNode objects and an int totalCount, written as the typed list followed
 * by the count. Nothing in this class ties totalCount to the list's size; each is stored and
 * returned as given.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryTreeResponse implements Parcelable {

    public static final Parcelable.Creator<CategoryTreeResponse> CREATOR = new Parcelable.Creator<CategoryTreeResponse>() {
        @Override
        public CategoryTreeResponse createFromParcel(Parcel source) {
            return new CategoryTreeResponse(source);
        }

        @Override
        public CategoryTreeResponse[] newArray(int size) {
            return new CategoryTreeResponse[size];
        }
    };
    ArrayList<CategoryNode> tree;
    int totalCount;

    public CategoryTreeResponse() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CategoryNode> getTree() {
        return tree;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTree(ArrayList<CategoryNode> tree) {
        this.tree = tree;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each node is written without its class name, so the reader must supply
        // CategoryNode.CREATOR; a null list is written as length -1.
        dest.writeTypedList(this.tree);
        dest.writeInt(this.totalCount);
    }

    protected CategoryTreeResponse(Parcel in) {
        this.tree = in.createTypedArrayList(CategoryNode.CREATOR);
        // The count comes after the list, so it can only be read once the list's length-prefixed
        // section has been consumed; a null list reads back as null.
        this.totalCount = in.readInt();
    }
}
