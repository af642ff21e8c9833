package com.calvetec.app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
	final ProductListFragment owner;
	ProductRefreshListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// Refresh is refused while loading or after the last page. The spinner is stopped so it
		// does not stay on.
		if (!owner.loading && !owner.endReached) {
			owner.reload(false);
		} else {
			owner.refreshLayout.setRefreshing(false);
		}
	}
}
