/*
 * Timer task for checkout. On each run it posts PaymentToastRunnable to the activity's handler.
 */
package com.calvetec.app.activity;

import java.util.TimerTask;

class PollingTask extends TimerTask {

    final CheckoutActivity activity;

    PollingTask(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // TimerTask runs on the Timer's background thread. The toast is therefore posted to the
        // activity's handler instead of being shown from that thread.
        this.activity.handler.post(new PaymentToastRunnable(this));
    }

}
