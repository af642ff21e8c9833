/*
 * Sends the field's text to the hosting CheckoutActivity's area search after every edit, through
 * the DeliveryAvailabilityDialog it was built with.
 */
package com.calvetec.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvetec.app.activity.CheckoutActivity;

/**
 * Asks the checkout for the delivery areas that match what the user types.
 */
class AreaTextWatcher implements TextWatcher {

    final DeliveryAvailabilityDialog dialog;

    AreaTextWatcher(DeliveryAvailabilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips empty text and the times the dialog has no activity; the cast throws
        // ClassCastException if the dialog is hosted by anything but CheckoutActivity.
        if (s.length() > 0 && dialog.getActivity() != null) {
            ((CheckoutActivity) dialog.getActivity()).searchDeliveryAreas(s.toString());
        }
    }
}
