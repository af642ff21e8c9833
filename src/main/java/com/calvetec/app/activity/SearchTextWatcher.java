/*
 * Passes the field's whole current text to the suggestion adapter on every change, from
 * onTextChanged; the before and after hooks do nothing.
 */
package com.calvetec.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the typed text to the suggestion adapter, whose filter matches on it.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full string is sent each time, not just the changed span.
        activity.suggestionAdapter.setSearchText(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
