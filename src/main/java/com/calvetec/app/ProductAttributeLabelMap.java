/*
 * Maps product attribute keys to their display labels, shared via Constants.attributeLabels;
 * unlisted keys return null.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

final class ProductAttributeLabelMap extends SimpleArrayMap<String, String> {

    ProductAttributeLabelMap() {
        put("brand", "Brand");
        put("washCare", "Wash Care");
        put("fabric", "Fabric");
        put("pattern", "Pattern");
        put("occasion", "Occasion");
    }
}
