/*
 * Contextual action-mode callback for the address book. Its one action reads the selection from
 * the activity's adapter, deletes those rows from the local database and, for a signed-in shopper,
 * sends their server ids to APIService. Ending the mode clears the activity's mode reference and
 * the adapter selection.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.calvetec.app.R;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.service.APIService;

/**
 * Deletes the selected addresses, here and, for a signed-in shopper, on the server.
 */
class AddressActionModeCallback implements ActionMode.Callback {

    final AddressBookActivity activity;

    AddressActionModeCallback(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // This reuses the cart's action menu, and only its delete item is acted on.
        mode.getMenuInflater().inflate(R.menu.menu_cart_act, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu never needs updating after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.action_del_cart) {
            return false;
        }
        ShopperAddress[] selected = activity.addressAdapter.getSelectedAddresses();
        // These are parallel arrays: index i of both refers to the same selected address, local
        // row id in one and server address id in the other.
        long[] ids = new long[selected.length];
        String[] addressIds = new String[selected.length];
        for (int i = 0; i < selected.length; i++) {
            ids[i] = selected[i].getId();
            addressIds[i] = selected[i].getAddressId();
        }
        new BazaarDao().deleteShopperAddresses(activity.session.getDatabase(activity), ids);
        // A guest has only local addresses, so no server request is made.
        if (activity.session.getShopper() != null) {
            Intent intent = new Intent(activity, APIService.class);
            ServiceReq req = new ServiceReq(31);
            req.setShopperId(activity.session.getShopperId());
            req.setAccessToken(activity.session.getToken());
            req.setAddressIds(addressIds);
            intent.putExtra("req", req);
            activity.startService(intent);
        }
        // Finishing the mode leads to onDestroyActionMode, which clears the selection before the
        // list is re-read.
        mode.finish();
        // The list is re-read from the database, so the deleted rows disappear without waiting for
        // the server's reply.
        activity.loadAddresses();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.setActionMode(null);
        activity.addressAdapter.clearSelection();
    }
}
