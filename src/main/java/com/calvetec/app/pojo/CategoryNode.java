/*
 * Holds one category tree node and carries it between components as a Parcelable: writeToParcel
 * writes id, name, type, parent and icon, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A node of the category tree: its id, name, type, parent id and icon.
 */
public class CategoryNode implements Parcelable {

    /**
     * Used by the framework to rebuild nodes from a Parcel; newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<CategoryNode> CREATOR = new Parcelable.Creator<CategoryNode>() {
        @Override
        public CategoryNode createFromParcel(Parcel source) {
            return new CategoryNode(source);
        }

        @Override
        public CategoryNode[] newArray(int size) {
            return new CategoryNode[size];
        }
    };
    private int id;
    private String name;
    private String type;
    private int parent;
    private String icon;

    public CategoryNode() {
    }

    /**
     * Reads must match writeToParcel one for one: the values are not tagged, so swapping the name
     * and type reads here would silently swap their values.
     */
    protected CategoryNode(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        parent = in.readInt();
        icon = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(parent);
        dest.writeString(icon);
    }
}
