/*
 * A checkbox listener that writes the "askpincode" flag into the activity's shared preferences
 * whenever the box changes.
 */
package com.calvetec.app.activity;

import android.widget.CompoundButton;

/**
 * "Don't ask me again" on the pincode prompt: a ticked box stops the prompt for later items.
 */
class DontAskAgainListener implements CompoundButton.OnCheckedChangeListener {

    final NewProductDetailsActivity activity;

    DontAskAgainListener(NewProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored inverted: a ticked box saves false and an unticked one true. apply
        // writes asynchronously.
        activity.preferences.edit().putBoolean("askpincode", !isChecked).apply();
    }
}
