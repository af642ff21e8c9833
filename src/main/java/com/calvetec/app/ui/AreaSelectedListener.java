/*
 * Closes the delivery dialog's area drop-down as soon as an entry is picked; no selection does
 * nothing.
 */
package com.calvetec.app.ui;

import android.view.View;
import android.widget.AdapterView;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
    final DeliveryAvailabilityDialog dialog;

    AreaSelectedListener(DeliveryAvailabilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.areaInput.dismissDropDown();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
