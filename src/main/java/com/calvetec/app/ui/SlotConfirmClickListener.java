/*
 * Sends the slot selected in the delivery dialog's spinner to the hosting CheckoutActivity. The
 * spinner's items must be Slot objects, and an empty spinner sends null.
 */
package com.calvetec.app.ui;

import android.view.View;

import com.calvetec.app.activity.CheckoutActivity;
import com.calvetec.app.pojo.Slot;

class SlotConfirmClickListener implements View.OnClickListener {
    final DeliveryAvailabilityDialog dialog;

    SlotConfirmClickListener(DeliveryAvailabilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Slot slot = (Slot) dialog.slotSpinner.getSelectedItem();
        ((CheckoutActivity) dialog.getActivity()).selectDeliverySlot(slot);
    }
}
