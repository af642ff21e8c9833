/*
 * Plain holder for a facet with one chosen value, set and read through its accessors; it is not
 * Parcelable and has no equality of its own.
 */
package com.calvetec.app.pojo;

/**
 * A facet as the product list shows it: a name and one selected value.
 */
public class SimpleFacet {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
