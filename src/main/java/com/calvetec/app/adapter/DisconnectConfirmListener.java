package com.calvetec.app.adapter;

import b.a.a.c_2;
import b.a.a.l;

class DisconnectConfirmListener implements l.j {

    final ConnectToggleListener toggle;

    DisconnectConfirmListener(ConnectToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void a(l dialog, c_2 which) {
        // Drops the name and refreshes first, so the toggle reads connect again before the
        // activity removes the merchant.
        if(toggle.merchant == null) return;
        toggle.holder.adapter.connectedNames.remove(toggle.merchant.getName());
        toggle.holder.adapter.notifyDataSetChanged();
        toggle.holder.adapter.activity.removeMerchant(toggle.merchant);
    }
}
