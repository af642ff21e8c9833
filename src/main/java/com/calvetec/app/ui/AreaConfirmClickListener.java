/*
 * Compares the typed area text with the display names of the dialog's delivery areas, ignoring
 * case.
 */
package com.calvetec.app.ui;

import android.view.View;

import com.calvetec.app.activity.CheckoutActivity;
import com.calvetec.app.pojo.DeliveryArea;

class AreaConfirmClickListener implements View.OnClickListener {
    final DeliveryAvailabilityDialog dialog;

    AreaConfirmClickListener(DeliveryAvailabilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String selection = dialog.areaInput.getText().toString();
        // Each matching area is sent to CheckoutActivity in list order and turns on loading; with
        // no match, nothing happens.
        for (DeliveryArea area : dialog.areas) {
            if (selection.equalsIgnoreCase(area.getAreaDisplayName())) {
                ((CheckoutActivity) dialog.getActivity())
                        .setDeliveryArea(area);
                dialog.setLoading(true);
            }
        }
    }
}
