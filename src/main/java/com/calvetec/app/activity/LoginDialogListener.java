/*
 * Positive-button callback for a store's login dialog. It validates the typed logon id and
 * password against the merchant's login rules and, if they pass, closes the dialog and asks
 * ConnectedStores to connect the merchant.
 */
package com.calvetec.app.activity;

import android.util.Patterns;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Merchant;

class LoginDialogListener implements MaterialDialog.SingleButtonCallback {

    final ConnectedStores stores;
    final Merchant merchant;

    LoginDialogListener(ConnectedStores stores, Merchant merchant) {
        this.stores = stores;
        this.merchant = merchant;
    }


    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        String logonId, password;
        // Both fields are trimmed, so input made only of spaces counts as empty.
        logonId = stores.emailLayout.getEditText().getText().toString().trim();
        password = stores.passwordLayout.getEditText().getText().toString().trim();

        // Checks run in order: empty id, then phone format, then password. Each failure sets an
        // error on its field, moves focus there and returns. Only input that passes every check
        // reaches dismiss and connectMerchant.
        if(logonId.isEmpty()) {
            stores.emailLayout.setError(stores.getString(R.string.err_logon_id));
            stores.emailLayout.getEditText().requestFocus();
            return;
        }

        // For mobile-login merchants the id must match Android's PHONE pattern. For example, a
        // value like "abc" fails and shows the phone-number error.
        if(merchant.isLoginUsingMobile() && !Patterns.PHONE.matcher(logonId).matches()) {

            stores.emailLayout.setError("Invalid Phone Number");
            stores.emailLayout.getEditText().requestFocus();
            return;
        }

        // The password is required unless the merchant uses mobile login and does not require a
        // password. In that case an empty password is passed through to connectMerchant.
        if (merchant.isLoginUsingMobile() &&
                !merchant.isMobilePasswordRequired()) {
            // Mobile login without a password needs no further check
        } else if (password.isEmpty()) {

            stores.passwordLayout.setError(stores.getString(R.string.err_password));
            stores.passwordLayout.getEditText().requestFocus();
            return;
        }

        dialog.dismiss();
        stores.connectMerchant(logonId, password, merchant);
    }

}
