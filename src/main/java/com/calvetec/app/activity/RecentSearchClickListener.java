/*
 * Puts the tapped recent search into the field and runs handleSearch, so a replayed search takes
 * the same path as a typed one.
 */
package com.calvetec.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs a recent search again.
 */
class RecentSearchClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    RecentSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recentSearches directly, because that array backs the list's
        // ArrayAdapter.
        activity.searchInput.setText(activity.recentSearches[position]);
        activity.handleSearch(view);
    }
}
