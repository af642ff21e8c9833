/*
 * Drawer toggle for Home that adds an OPEN_DRAWER analytics event each time the drawer finishes
 * opening.
 */
package com.calvetec.app.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvetec.app.util.AppUtils;

class HomeDrawerToggle extends ActionBarDrawerToggle {

    final Home home;

    HomeDrawerToggle(Home home, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                            int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.home = home;
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        // The super call keeps the toggle's own open-state handling before the event is sent.
        super.onDrawerOpened(drawerView);

        AppUtils.sendMiraEvent(AppUtils.createMiraEvent("OPEN_DRAWER"), this.home);
    }
}
