/*
 * Passes the index of the tapped choice to a CountListener: the ChoiceDialog's own listener when
 * one is set, otherwise the dialog's host activity cast to CountListener.
 */
package com.calvetec.app.dialog;

import android.content.DialogInterface;

import com.calvetec.app.listener.CountListener;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialog dialog;

    ChoiceClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onCount(which);
        } else {
            // If the host activity is not a CountListener, or there is no activity, the exception
            // is caught and printed and the choice is dropped.
            try {
                CountListener counter = (CountListener) this.dialog.getActivity();
                counter.onCount(which);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
