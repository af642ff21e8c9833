/*
 * Handles the "no" button of the disconnect confirmation by cancelling the dialog, which leaves
 * the connected names and the list unchanged.
 */
package com.calvetec.app.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


class DisconnectCancelListener implements MaterialDialog.SingleButtonCallback {

    final ConnectToggleListener toggle;

    DisconnectCancelListener(ConnectToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }
}
