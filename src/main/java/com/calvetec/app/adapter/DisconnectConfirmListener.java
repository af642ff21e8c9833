/*
 * Handles the "yes" button of the disconnect confirmation. It drops the merchant's name from the
 * adapter's connected names and redraws the list so the toggle reads connect again. It then asks
 * the activity to remove the merchant.
 */
package com.calvetec.app.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


class DisconnectConfirmListener implements MaterialDialog.SingleButtonCallback {

    final ConnectToggleListener toggle;

    DisconnectConfirmListener(ConnectToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if(toggle.merchant == null) return;
        toggle.holder.adapter.connectedNames.remove(toggle.merchant.getName());
        toggle.holder.adapter.notifyDataSetChanged();
        toggle.holder.adapter.activity.removeMerchant(toggle.merchant);
    }
}
