/*
 * Clears the password field's error as soon as the user edits the password in the payment login
 * dialog; the other two callbacks do nothing.
 */
package com.calvetec.app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final PaymentLoginDialog dialog;
    PasswordTextWatcher(PaymentLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.passwordLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
