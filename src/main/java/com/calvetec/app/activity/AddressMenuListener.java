/*
 * Menu handler for the cart's address popup. It either opens an address picker built from the
 * activity's loaded addresses or starts the screen that adds a new address.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.calvetec.app.R;
import com.calvetec.app.ui.AddressPickerDialog;

class AddressMenuListener implements PopupMenu.OnMenuItemClickListener {

    final CartActivity activity;

    AddressMenuListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Only the change-address and add-address items are handled. Any other item id falls
        // through to return false, so the click is reported as not consumed.
        switch (item.getItemId()) {
            case R.id.action_chg_address:
                // A null list and a list of one address are treated alike: with fewer than two
                // entries there is nothing to switch to, so the user is asked to add an address.
                if(activity.addresses == null || activity.addresses.size() < 2) {
                    Toast.makeText(activity, R.string.tst_please_add_address, Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    AddressPickerDialog fragment = new AddressPickerDialog();
                    fragment.setAddresses(activity.addresses);
                    fragment.show(activity.getSupportFragmentManager(), "AddressPickFragment");
                }
                return true;
            case R.id.action_add_address:
                Intent intent = new Intent(activity, AddressActivity.class);
                // The new address comes back to the cart activity as a result tagged with request
                // code 8001.
                activity.startActivityForResult(intent, 8001);
                return true;
        }
        return false;
    }
}
