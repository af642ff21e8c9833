/*
 * After each edit, asks AreaSelectDialog to fetch the areas matching the whole current text for
 * this item's merchant.
 */
package com.calvetec.app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvetec.app.pojo.OrderItem;

/**
 * Fetches the merchant's delivery areas that match what the user types.
 */
class AreaTextWatcher implements TextWatcher {

    final AreaSelectDialog dialog;
    final OrderItem item;

    AreaTextWatcher(AreaSelectDialog dialog, OrderItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field sends no request, so deleting all the text does not trigger a fetch.
        if (s.length() > 0) {
            dialog.fetchAreas(s.toString(), item.getMerchantName());
        }
    }
}
