/*
 * Callback pair: one receives a string-keyed filter map plus a flag, the other signals clearing.
 */
package com.calvetec.app.listener;

import java.util.HashMap;
import java.util.List;

public interface LoadCallback {

    void onFiltersApplied(HashMap<String, List<String>> filters, boolean truDeal);

    void onFiltersCleared();
}
