package com.calvetec.app.ui;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener {
    final FilterSheetDialog dialog;

    ClearFilterClickListener(FilterSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The map is emptied in place, then onFailed is called as the clear signal before the
        // sheet closes.
        dialog.selectedFacets.clear();
        dialog.listener.onFailed();
        dialog.dismissAllowingStateLoss();
    }
}
