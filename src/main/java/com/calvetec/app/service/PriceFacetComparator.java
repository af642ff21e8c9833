/*
 * Orders price facet strings by the integer before their first space, so "100 - 200" sorts ahead
 * of "500 - 1000".
 */
package com.calvetec.app.service;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Comparator;

class PriceFacetComparator implements Comparator<String> {
    final APIService apiService;
    PriceFacetComparator (APIService apiService) {
        this.apiService = apiService;
    }
    @Override
    public int compare(String facet1, String facet2) {
        int f1Value = 0;
        int f2Value = 0;
        // If the first parse fails, both values stay 0. If only the second fails, the first keeps
        // its number and the second stays 0. Either way the error is logged and reported to
        // Crashlytics.
        try {
            f1Value = Integer.parseInt(facet1.split(" ")[0]);
            f2Value = Integer.parseInt(facet2.split(" ")[0]);
        } catch (Exception exp) {
            Log.e("APIService", "Error parsing price facet values. Facet order may be displayed incorrectly in UI", exp);
            Crashlytics.logException(exp);
        }
        return Integer.compare(f1Value, f2Value);
    }
}
