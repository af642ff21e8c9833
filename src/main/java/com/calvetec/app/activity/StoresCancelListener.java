/*
 * Cancel listener for a ConnectedStores dialog that refreshes the store list state when the dialog
 * is cancelled.
 */
package com.calvetec.app.activity;

import android.content.DialogInterface;

class StoresCancelListener implements DialogInterface.OnCancelListener {

    final ConnectedStores stores;

    StoresCancelListener(ConnectedStores stores) {
        this.stores = stores;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.stores.refreshListState();
    }
}
