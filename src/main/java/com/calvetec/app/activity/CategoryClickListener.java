/*
 * Click handler that opens the category navigation screen and records a CLICK_CATEGORIES analytics
 * event.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.view.View;

import com.calvetec.app.util.AppUtils;

class CategoryClickListener implements View.OnClickListener {

    final Home home;

    CategoryClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(home, CategoryNavigationActivity.class);
        home.startActivity(intent);

        AppUtils.sendMiraEvent(AppUtils.createMiraEvent("CLICK_CATEGORIES"), home);
    }
}
