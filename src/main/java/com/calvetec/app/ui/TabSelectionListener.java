/*
 * On selecting a facet tab, stores its text as the sheet's selectedTab and rebuilds the value list
 * for that facet from the shared selection map.
 */
package com.calvetec.app.ui;

import com.calvetec.app.Constants;
import com.calvetec.app.adapter.FacetValueAdapter;
import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final FilterSheetDialog dialog;

    TabSelectionListener(FilterSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab whose facet name had no entry in Constants.filterLabels has null text and is
        // ignored, so the previous value list stays.
        if (tab.getText() != null) {
            dialog.selectedTab = tab.getText().toString();
            dialog.facetAdapter = new FacetValueAdapter(dialog.facets, dialog.selectedFacets,
                    Constants.filterKeys.get(dialog.selectedTab), dialog);
            dialog.refreshLists();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
