/*
 * Click handler that asks Home to show its logout dialog.
 */
package com.calvetec.app.activity;

import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final Home home;

    HomeClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {

        home.showLogoutDialog();
    }
}
