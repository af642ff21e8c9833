/*
 * Runnable that shows the processing-payment toast on the checkout activity reached through the
 * polling task.
 */
package com.calvetec.app.activity;

import android.widget.Toast;

import com.calvetec.app.R;

class PaymentToastRunnable implements Runnable {

    final PollingTask timerTask;

    PaymentToastRunnable(PollingTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.timerTask.activity, R.string.tst_processing_payment, Toast.LENGTH_SHORT).show();
    }
}
