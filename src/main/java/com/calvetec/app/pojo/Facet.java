/*
 * Describes one filter facet with a name, a display name and value data held two ways: an ordered
 * value-to-count map and a pair of value and count arrays. Facets are ordered by a priority looked
 * up by name in Constants.filterPriorities, falling back to 100. They can also be parceled, with
 * the map carried as a single serialized object.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvetec.app.Constants;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class Facet implements Comparable<Facet>, Parcelable {
    private String name;

    /**
     * Starts as an empty LinkedHashMap, so getValue is non-null on a new Facet until setValue
     * replaces it; insertion order of entries is kept.
     */
    private LinkedHashMap<String, Integer> value = new LinkedHashMap<>();

    private String[] facetValues;

    private int[] facetCounts;

    private String displayName;

    public String getDisplayName() {
        return this.displayName;
    }

    public int[] getFacetCounts() {
        return this.facetCounts;
    }

    public String[] getFacetValues() {
        return this.facetValues;
    }

    public String getName() {
        return this.name;
    }

    public LinkedHashMap<String, Integer> getValue() {
        return this.value;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFacetCounts(int[] facetCounts) {
        this.facetCounts = facetCounts;
    }

    public void setFacetValues(String[] facetValues) {
        this.facetValues = facetValues;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(LinkedHashMap<String, Integer> value) {
        this.value = value;
    }


    /**
     * Only name, facetValues and displayName are printed; the map and the counts are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "Facet{" +
                "name='" + name + '\'' +
                ", facetValues=" + Arrays.toString(facetValues) +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    public Facet() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The whole map goes through Java serialization as one object rather than entry by entry,
        // which keeps its LinkedHashMap type and order on the read side.
        dest.writeSerializable(this.value);
        dest.writeStringArray(this.facetValues);
        dest.writeIntArray(this.facetCounts);
        dest.writeString(this.displayName);
    }

    protected Facet(Parcel in) {
        this.name = in.readString();
        // The cast is unchecked: the result is not checked at runtime to be a map of String to
        // Integer.
        this.value = (LinkedHashMap<String, Integer>) in.readSerializable();
        this.facetValues = in.createStringArray();
        // Reads follow the write order exactly: name, map, values array, counts array, display
        // name.
        this.facetCounts = in.createIntArray();
        this.displayName = in.readString();
    }

    public static final Parcelable.Creator<Facet> CREATOR = new Parcelable.Creator<Facet>() {
        @Override
        public Facet createFromParcel(Parcel source) {
            return new Facet(source);
        }

        @Override
        public Facet[] newArray(int size) {
            return new Facet[size];
        }
    };

    /**
     * Sorting a list of facets puts lower priority numbers first. For example, a facet with
     * priority 2 against one with no entry gives 2 - 100 = -98, so it comes first.
     */
    @Override
    public int compareTo(Facet another) {
        // Facets without a configured priority sort after those with one
        int priorityLeft = Constants.filterPriorities.containsKey(getName()) ? Constants.filterPriorities.get(getName()) : 100;
        int priorityRight = Constants.filterPriorities.containsKey(another.getName()) ? Constants.filterPriorities.get(another.getName()) : 100;
        // Only the sign matters. Priorities 3 and 7 give -4, so the first facet sorts ahead; equal
        // priorities give 0 and the two count as equal.
        return priorityLeft - priorityRight;
    }
}
