/*
 * Reports the sheet's selected facets and the state of its truDealCheckBox to the sheet's
 * listener, then closes the sheet.
 */
package com.calvetec.app.ui;

import android.view.View;

class ApplyFilterClickListener implements View.OnClickListener {
    final FilterSheetDialog dialog;

    ApplyFilterClickListener(FilterSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onFiltersApplied(dialog.selectedFacets, dialog.truDealCheckBox.isChecked());
        dialog.dismissAllowingStateLoss();
    }
}
