/*
 * Turns filter keys into the labels shown to the shopper; Constants shares one instance as
 * filterLabels, and FilterKeyMap holds the same pairs reversed.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

// Filter keys to their display labels
final class FilterLabelMap extends SimpleArrayMap<String, String> {

    /**
     * The capacity only presizes storage; the 13 puts below exceed the 11 that Constants passes,
     * and the map grows.
     */
    FilterLabelMap(int capacity) {
        super(capacity);

        put("primaryColor", "Color");
        put("brand", "Brand");
        put("merchant", "Merchant");
        put("gender", "Gender");
        put("pattern", "Pattern");
        put("fabric", "Fabric");
        put("occasion", "Occasion");
        put("price", "Price");
        put("silhouette", "Category");
        put("discount", "Discount");
        put("publisher", "Source");
        put("size", "Size");
        put("subSilhouette", "Subcategory");
    }
}
