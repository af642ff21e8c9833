/*
 * Stores the trimmed answer for the captcha on screen under its merchant name. It then shows the
 * next captcha or, after the last one, sends all answers to CheckoutActivity and closes the
 * dialog. Empty input leaves everything as it is.
 */
package com.calvetec.app.ui;

import android.view.View;

import com.calvetec.app.activity.CheckoutActivity;

class SubmitCaptchaClickListener implements View.OnClickListener {
    final CaptchaDialog dialog;

    SubmitCaptchaClickListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validateInput()) {
            dialog.answers.put(dialog.captchas.get(dialog.position).getMerchant(),
                    dialog.captchaInput.getText().toString().trim());
            // Example: with three captchas starting at 0, the third valid submit moves position to
            // 3, which triggers submission.
            dialog.position++;
            if (dialog.position >= dialog.captchas.size()) {
                ((CheckoutActivity) dialog.getActivity()).submitCaptcha(dialog.answers);
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.showCaptcha(dialog.position);
            }
        }
    }
}
