/*
 * Requests the next product page as the grid nears its end.
 */
package com.calvetec.app.ui;

import androidx.recyclerview.widget.RecyclerView;

class ProductScrollListener extends RecyclerView.OnScrollListener {
	final ProductListFragment owner;
	ProductScrollListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int totalItemCount = owner.gridManager.getChildCount();
		int firstVisibleItem = owner.gridManager.findFirstVisibleItemPosition();

		// Loads when the first visible position plus the attached child count comes within 6 of
		// the item count; with 32 items, first at 20 and 6 children, 26 >= 26 loads. Skipped while
		// loading, after the end, or for product id lists.
		if (!owner.loading && !owner.endReached &&
				((firstVisibleItem + totalItemCount) >= (owner.productAdapter.getItemCount()-6))) {
			if((owner.productIds == null || owner.productIds.isEmpty())){
				owner.loading = true;
				owner.requestProducts();
			}
		}
	}
}
