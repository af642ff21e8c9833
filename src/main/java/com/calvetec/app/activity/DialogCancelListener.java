/*
 * Dialog button callback that cancels the dialog. Cancel also triggers any OnCancelListener
 * attached to the dialog.
 */
package com.calvetec.app.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogCancelListener implements MaterialDialog.SingleButtonCallback {

    final ConnectedStores stores;

    DialogCancelListener(ConnectedStores stores) {
        this.stores = stores;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }
}
