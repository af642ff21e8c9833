/*
 * Wraps a list of Product objects with a list of Facet objects, a string-to-string map and a query
 * string, and makes the whole bundle Parcelable. writeToParcel writes the four fields and the
 * Parcel constructor reads them in the same order. Each Product and Facet is handed to that
 * class's own writeToParcel and rebuilt by its own CREATOR. The getters return the stored list and
 * map objects themselves, so a caller that edits them changes this response.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class ProductResponse implements Parcelable {

    private List<Product> productList;
    private List<Facet> facets;
    private HashMap<String,String> featuredFacets;
    private String modifiedQuery;

    public ProductResponse(){}

    protected ProductResponse(Parcel in) {
        // Product.CREATOR rebuilds each element, so this list depends on the Product parcel format
        // staying in step. A null list written by writeTypedList reads back as null.
        productList = in.createTypedArrayList(Product.CREATOR);
        facets = in.createTypedArrayList(Facet.CREATOR);
        // Unchecked cast of the deserialized map; a null map stays null.
        featuredFacets = (HashMap<String, String>) in.readSerializable();
        modifiedQuery = in.readString();
    }

    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public ProductResponse createFromParcel(Parcel in) {
            return new ProductResponse(in);
        }

        @Override
        public ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };

    public List<Facet> getFacets() {
        return facets;
    }

    public HashMap<String, String> getFeaturedFacets() {
        return featuredFacets;
    }

    public String getModifiedQuery() {
        return modifiedQuery;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public void setFeaturedFacets(HashMap<String, String> featuredFacets) {
        this.featuredFacets = featuredFacets;
    }

    public void setModifiedQuery(String modifiedQuery) {
        this.modifiedQuery = modifiedQuery;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(productList);
        dest.writeTypedList(facets);
        dest.writeSerializable(featuredFacets);
        dest.writeString(modifiedQuery);
    }

}
