/*
 * Button callback for dialogs on NewProductDetailsActivity: it keeps the activity passed at
 * construction, and a press of whichever button it is attached to dismisses the dialog.
 */
package com.calvetec.app.activity;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    final NewProductDetailsActivity activity;

    DismissClickListener(NewProductDetailsActivity activity){
        this.activity = activity;
    }

    /**
     * Only closes the dialog; the action is ignored.
     */
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
