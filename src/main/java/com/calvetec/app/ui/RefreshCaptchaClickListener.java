/*
 * Hides the refresh button and shows progress while the hosting CheckoutActivity fetches a new
 * captcha for the current position and merchant; CaptchaDialog.onCaptchaLoaded restores both
 * views.
 */
package com.calvetec.app.ui;

import android.view.View;

import com.calvetec.app.activity.CheckoutActivity;

class RefreshCaptchaClickListener implements View.OnClickListener {
    final CaptchaDialog dialog;

    RefreshCaptchaClickListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshButton.setVisibility(View.GONE);
        dialog.progressBar.setVisibility(View.VISIBLE);
        ((CheckoutActivity) dialog.getActivity()).refreshCaptcha(dialog.position, dialog.merchantName);
    }
}
