package com.calvetec.app.activity;

class SyncNavigationListener implements b.a.a.l.j {

    final Home home;

    SyncNavigationListener(Home home) {
        this.home = home;
    }

    @Override
    public void a(b.a.a.l loadingDialog, b.a.a.c_2 dialogAction) {

        // Logging out first lets the header rebuild show the logged-out state.
        home.logout();

        home.syncNavigationView(this.home.headerView);
    }
}
