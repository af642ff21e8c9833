/*
 * Runnable that closes every open drawer on the Home screen, reached through the navigation
 * listener that posts it.
 */
package com.calvetec.app.activity;

class CloseDrawerRunnable implements Runnable {

    final NavigationItemListener listener;

    CloseDrawerRunnable(NavigationItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.home.drawerLayout.closeDrawers();
    }
}
