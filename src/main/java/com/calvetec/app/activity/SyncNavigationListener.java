/*
 * Dialog button callback on Home that logs out and then refreshes the navigation header.
 */
package com.calvetec.app.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SyncNavigationListener implements MaterialDialog.SingleButtonCallback {

    final Home home;

    SyncNavigationListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        // Logout runs first, so syncNavigationView sees the logged-out state when it redraws the
        // header view.
        home.logout();

        home.syncNavigationView(this.home.headerView);
    }
}
