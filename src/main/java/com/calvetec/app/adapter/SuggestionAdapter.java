/*
 * Supplies up to five search suggestions from the local search_suggestions table for an
 * autocomplete view. Filtering reads the text set through setSearchText, not the constraint passed
 * to the filter, so callers set it before filtering. Only the last word of the text is matched as
 * a prefix. Any earlier words are put back in front of each hit in the SQL itself, so a suggestion
 * for the last word completes the whole phrase.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.calvetec.app.util.AppSession;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {
    /**
     * Starts empty, which makes performFiltering return null until text is set.
     */
    String searchText = "";
    public SuggestionAdapter(final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public Filter getFilter() {
        // A new filter is returned on each call; every one of them reads the shared searchText.
        return new SuggestionFilter();
    }

    class SuggestionFilter extends Filter {
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // This is quite tricky because we have to attempt a split here
            // on the search string. The search string could potentially be a
            // compound word (e.g. Royal Enfield)
            String searchString = searchText;
            if (searchString != null && !searchString.isEmpty()) {
                String compound = "";
                searchString = searchString.toLowerCase();
                // Example: "royal enf" splits at the last space into the compound "royal " and the
                // search word "enf".
                if (searchString.contains(" ")) {
                    int spaceIdx = searchString.lastIndexOf(' ');
                    String possWord = searchString.substring(spaceIdx + 1);
                    // With a trailing space the last word is empty, so the whole lower-cased text
                    // stays as the prefix and nothing is put in front of the hits.
                    if (!possWord.isEmpty()) {
                        compound = searchString.substring(0, spaceIdx + 1);
                        searchString = possWord;
                    }

                }
                SQLiteDatabase db = AppSession.getInstance().getDatabase(getContext());
                String likeString = searchString + "%";

                // Both ?||suggestion columns put the compound part in front, so with the example a
                // stored "enfield" comes back as "royal enfield"; the like pattern "enf%" matches
                // by prefix.
                Cursor queryResult = db.rawQuery("select _id, ?||suggestion as 'suggest_text_1', ?||suggestion as suggest_intent_data from search_suggestions where suggestion like ? limit 5", new String[]{compound, compound, likeString});

                List<String> words = new ArrayList<>();
                queryResult.moveToFirst();
                while (!queryResult.isAfterLast()) {
                    // Column 1 is suggest_text_1, the prefixed text.
                    words.add(queryResult.getString(1));
                    queryResult.moveToNext();
                }
                queryResult.close();
                filterResults.values = words;
                filterResults.count = words.size();
                return filterResults;

            }
            else {
                // No text means null results, which publishResults turns into an empty list.
                return null;
            }
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // The list is cleared first so old suggestions never mix with new ones.
            clear();
            if (results != null && results.count>0) {
                for (String item : (List<String>)results.values) {
                    add(item);
                }
            }
            notifyDataSetChanged();
        }
    }
}
