/*
 * Collects a query and opens NewProducts with it. Typed text goes through SearchTextWatcher to the
 * SuggestionAdapter, and key events go to SearchKeyListener. Recent-search taps and system search
 * intents both put text into searchInput and then call handleSearch, which reads the query only
 * from that field.
 */
package com.calvetec.app.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.calvetec.app.R;
import com.calvetec.app.adapter.SuggestionAdapter;

/**
 * Search: a query field with suggestions, and the recent searches.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Package-private, like suggestionAdapter and recentSearches, because the listener classes in
     * this package read them.
     */
    AutoCompleteTextView searchInput;
    SuggestionAdapter suggestionAdapter;
    String[] recentSearches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchInput = findViewById(R.id.txtSearch);
        suggestionAdapter = new SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        // A session with no recent searches gives an empty array, so neither the list nor the
        // click listener ever sees null.
        recentSearches = session.getRecentSearches() != null ? session.getRecentSearches() : new String[0];
        ListView recentList = findViewById(R.id.lstRecentSearches);
        recentList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, recentSearches));
        recentList.setOnItemClickListener(new RecentSearchClickListener(this));

        // A search or a suggestion picked from the system search box.
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The Intent's data string is preferred over the QUERY extra when both are present.
            String query = intent.getDataString() != null ? intent.getDataString() : intent.getStringExtra(SearchManager.QUERY);
            searchInput.setText(query);
            // A null view is passed because handleSearch never reads its argument.
            handleSearch(null);
        }
    }

    /**
     * Opens the products matching the query typed.
     */
    public void handleSearch(View view) {
        // Trimmed, so "  shoes " searches "shoes"; an empty or all-space field opens nothing.
        String query = searchInput.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, NewProducts.class);
        intent.putExtra("searchQuery", query);
        // The query also becomes the product screen's title.
        intent.putExtra("title", query);
        startActivity(intent);
    }
}
