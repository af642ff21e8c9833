/*
 * Listener for the Home navigation drawer. It passes the chosen item to Home and then closes the
 * drawers after a 275 ms delay, using CloseDrawerRunnable.
 */
package com.calvetec.app.activity;

import android.os.Handler;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    final Home home;

    NavigationItemListener(Home home) {
        this.home = home;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // The item is handled first, and the drawer is closed later on the handler's looper.
        this.home.handleDrawerItem(menuItem);

        // Close the drawer after a short delay
        new Handler().postDelayed(new CloseDrawerRunnable(this), 275);

        // Returning true tells NavigationView to show the item as selected.
        return true;
    }
}
