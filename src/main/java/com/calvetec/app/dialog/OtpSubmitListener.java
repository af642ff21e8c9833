/*
 * Handles each OTP submit. A valid entry is stored for the current merchant and the next one is
 * shown; after the last, the callback gets all results and the dialog closes. With three
 * merchants, the third submit makes position 3 and ends it.
 */
package com.calvetec.app.dialog;

import android.view.View;

class OtpSubmitListener implements View.OnClickListener {
    final OtpDialog dialog;
    OtpSubmitListener(OtpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validateOtp()) {
            dialog.results.put(dialog.merchantId, dialog.otpInput.getText().toString().trim());
            ++dialog.position;
            if (dialog.position == dialog.otps.length) {
                dialog.callback.onOtpsEntered(dialog.results);
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.loadMerchant(dialog.position);
            }
        }
    }
}
