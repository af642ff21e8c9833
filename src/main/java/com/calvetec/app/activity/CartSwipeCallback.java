/*
 * Swipe handler for the cart list. Only real cart item rows can be swiped, and a swiped row is
 * deleted at once through the activity's RemoveItemsTask while a delete dialog is shown.
 */
package com.calvetec.app.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.adapter.CartAdapter;
import com.calvetec.app.dialog.DeleteDialogFragment;
import com.calvetec.app.pojo.OrderItem;

class CartSwipeCallback extends ItemTouchHelper.SimpleCallback {

    final CartActivity activity;
    CartSwipeCallback(CartActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Non-item view holders, such as any other row type the adapter produces, get 0 swipe
        // directions and cannot be swiped away.
        if(viewHolder instanceof CartAdapter.CartItemViewHolder) {
            return super.getSwipeDirs(recyclerView, viewHolder);
        } else {
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag, so rows cannot be reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The adapter position maps the swiped holder back to its OrderItem before the removal
        // task is started with that single item.
        int pos = viewHolder.getAdapterPosition();
        RecyclerView v = activity.cartItemsList;
        CartAdapter adapter = (CartAdapter) v.getAdapter();
        OrderItem item = adapter.getItem(pos);
        activity.new RemoveItemsTask(activity).execute(item);
        activity.progressDialog = new DeleteDialogFragment();
        activity.progressDialog.show(activity.getSupportFragmentManager(), "Delete dialog");
    }
}
