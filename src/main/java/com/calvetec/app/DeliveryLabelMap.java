/*
 * Maps delivery field keys to the labels shown for them; Constants holds one shared instance as
 * deliveryLabels, and unlisted keys return null.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

final class DeliveryLabelMap extends SimpleArrayMap<String, String> {

    DeliveryLabelMap() {
        put("deliveredBy", "Expected Delivery Date");
        put("deliveryCharge", "Delivery Charges");
        put("returnPolicy", "Return Policy");
        put("deliverable", "Delivery Available");
        put("supportedCOD", "Cash on Delivery");
    }
}
