/*
 * Gives each filter key a distinct priority from 1 (gender) to 11 (publisher); size and
 * subSilhouette, present in FilterLabelMap, have none, so their lookups return null.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

// Filter keys to their display priority
final class FilterPriorityMap extends SimpleArrayMap<String, Integer> {

    FilterPriorityMap() {
        put("primaryColor", 3);
        put("brand", 6);
        put("merchant", 7);
        put("gender", 1);
        put("pattern", 9);
        put("fabric", 8);
        put("occasion", 10);
        put("price", 4);
        put("silhouette", 2);
        put("discount", 5);
        put("publisher", 11);
    }
}
