/*
 * Inverse of FilterLabelMap: each of the 13 label-to-key pairs here reverses one there, so
 * "Category" gives "silhouette" and "silhouette" gives "Category" back.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

// Filter display labels to their keys
final class FilterKeyMap extends SimpleArrayMap<String, String> {

    /**
     * Constants passes 11, below the 13 entries added; the map grows as needed.
     */
    FilterKeyMap(int capacity) {
        super(capacity);

        put("Color", "primaryColor");
        put("Brand", "brand");
        put("Merchant", "merchant");
        put("Gender", "gender");
        put("Pattern", "pattern");
        put("Fabric", "fabric");
        put("Occasion", "occasion");
        put("Price", "price");
        put("Category", "silhouette");
        put("Discount", "discount");
        put("Source", "publisher");
        put("Size", "size");
        put("Subcategory", "subSilhouette");
    }
}
