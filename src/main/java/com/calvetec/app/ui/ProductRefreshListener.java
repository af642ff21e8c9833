package com.calvetec.app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
	final ProductListFragment owner;
	ProductRefreshListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// Refresh is refused while loading; after the last page it starts over from the first.
		// A refused refresh stops the spinner so it does not stay on.
		if (!owner.loading) {
			owner.reload(false);
		} else {
			owner.refreshLayout.setRefreshing(false);
		}
	}
}
