/*
 * On a login tap, passes the email and password to the hosting CheckoutActivity and closes the
 * dialog, but only if validateInputs accepts both; the host must be a CheckoutActivity for the
 * cast to work.
 */
package com.calvetec.app.dialog;

import android.view.View;

import com.calvetec.app.activity.CheckoutActivity;

class PaymentLoginClickListener implements View.OnClickListener {

    final PaymentLoginDialog dialog;

    PaymentLoginClickListener(PaymentLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validateInputs()) {
            ((CheckoutActivity) dialog.getActivity()).setCredentials(dialog.emailInput.getText().toString(), dialog.passwordInput.getText().toString());
            dialog.dismissAllowingStateLoss();
        }
    }
}
