package com.calvetec.app.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ignores the constraint and republishes the adapter's current suggestions unchanged.
 */
class TagFilter extends Filter {

    final TagSuggestionAdapter adapter;

    TagFilter(TagSuggestionAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        final FilterResults oReturn = new FilterResults();

        // a copy, since publishResults clears the adapter's list before refilling it; both hold
        // the list's lock, so the copy and its count see a whole list
        synchronized (adapter.suggestions) {
            oReturn.values = new ArrayList<>(adapter.suggestions);
            oReturn.count = adapter.suggestions.size();
        }

        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Cleared first, so null or zero-count results leave the list empty.
        synchronized (adapter.suggestions) {
            adapter.suggestions.clear();

            if (results != null && results.count > 0) {

                List<String> result = (List<String>) results.values;

                for (String obs : result) {
                    adapter.suggestions.add(obs);
                }
            }
        }
        // Filter delivers publishResults on the main thread, which is where the notification must
        // happen.
        adapter.notifyDataSetChanged();
    }

}
