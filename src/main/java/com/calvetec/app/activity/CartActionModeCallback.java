/*
 * Contextual action bar for multi-select in the cart. It inflates the delete menu, removes the
 * adapter's selected items through the activity's RemoveItemsTask while a delete dialog is shown,
 * and clears the selection when the mode ends.
 */
package com.calvetec.app.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.calvetec.app.R;
import com.calvetec.app.dialog.DeleteDialogFragment;
import com.calvetec.app.pojo.OrderItem;
import com.crashlytics.android.Crashlytics;

class CartActionModeCallback  implements ActionMode.Callback {

    final CartActivity activity;

    CartActionModeCallback(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_del_cart) {
            Crashlytics.log("CartActivity Got delete action");

            // The selection is read before mode.finish(). Finishing triggers onDestroyActionMode,
            // which clears the adapter's selection, so reading afterwards would lose the chosen
            // items.
            OrderItem[] orderItems = activity.cartAdapter.getSelectedItems();
                activity.new RemoveItemsTask(activity).execute(orderItems);

            mode.finish();
            // The dialog is stored on the activity, so the activity can reach it later through
            // progressDialog.
            activity.progressDialog = new DeleteDialogFragment();
            activity.progressDialog.show(activity.getSupportFragmentManager(), "Delete dialog");

            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cart_act, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Nulling actionMode lets the activity tell that no contextual mode is active anymore.
        activity.actionMode = null;
        activity.cartAdapter.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false signals that the menu was not changed after creation.
        return false;
    }
}
