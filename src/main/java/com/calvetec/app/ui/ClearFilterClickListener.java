package com.calvetec.app.ui;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener {
    final FilterSheetDialog dialog;

    ClearFilterClickListener(FilterSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The map is emptied in place, then the listener is told before the sheet closes.
        dialog.selectedFacets.clear();
        dialog.listener.onFiltersCleared();
        dialog.dismissAllowingStateLoss();
    }
}
