/*
 * Runnable that shows the soft keyboard for the coupon text field. It uses the checkout activity's
 * input method service and passes no flags.
 */
package com.calvetec.app.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

class CouponFocusRunnable implements Runnable {

    final CheckoutActivity activity;
    final TextInputEditText editText;

    CouponFocusRunnable(CheckoutActivity activity, TextInputEditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only takes effect for a view that can receive input. Running it as a
        // Runnable lets a caller defer it until the field is ready.
        imm.showSoftInput(this.editText, 0);
    }
}
