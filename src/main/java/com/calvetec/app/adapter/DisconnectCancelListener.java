package com.calvetec.app.adapter;

import b.a.a.c_2;
import b.a.a.l;

class DisconnectCancelListener implements l.j {

    final ConnectToggleListener toggle;

    DisconnectCancelListener(ConnectToggleListener toggle) {
        this.toggle = toggle;
    }

    /**
     * Only dismisses the dialog. Connected names and labels stay as they were.
     */
    @Override
    public void a(l dialog, c_2 which) {
        dialog.cancel();
    }
}
