/*
 * A custom tabs service connection whose only work is to warm up the browser once bound; the
 * client is not stored and a disconnect does nothing.
 */
package com.calvetec.app.activity;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Connection to the browser's custom tabs service: warms the browser up once bound.
 */
class ChromeTabsConnection extends CustomTabsServiceConnection {

    final NewProductDetailsActivity activity;

    ChromeTabsConnection(NewProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // A flags value of 0 means the warm-up is requested with no flags.
        client.warmup(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
