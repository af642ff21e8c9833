/*
 * Asks for an email and password for a payment provider during checkout. onCreateDialog reads the
 * payment mode from the arguments, connects the login button to PaymentLoginClickListener, and
 * attaches watchers that clear each field's error when it is edited. It also loads the provider
 * image when the mode has a URL. validateInputs checks the email first and returns at the first
 * failure, so the password is checked only once the email passes.
 */
package com.calvetec.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import com.calvetec.app.R;
import com.calvetec.app.pojo.PaymentMode;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentLoginDialog extends DialogFragment {

    /**
     * Package-private so the click listener and the two text watchers can read the inputs and set
     * errors.
     */
    TextView emailInput;
    TextView passwordInput;
    TextInputLayout emailLayout;
    TextInputLayout passwordLayout;
    private AppSession session = AppSession.getInstance();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The mode must be present, because it is used below without a null check.
        PaymentMode mode = arguments.getParcelable("paymentMode");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View loginView = inflater.inflate(R.layout.dialog_payment_login, null);
        emailInput = loginView.findViewById(R.id.txtEmail);
        passwordInput = loginView.findViewById(R.id.txtPassword);
        // Gives the password field the email field's typeface, so both are drawn in the same font.
        passwordInput.setTypeface(emailInput.getTypeface());
        emailLayout = loginView.findViewById(R.id.wrpEmail);
        passwordLayout = loginView.findViewById(R.id.wrpPassword);
        View loginButton = loginView.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new PaymentLoginClickListener(this));
        addTextWatchers();
        // With no provider URL, the image view keeps whatever the layout gives it.
        if (mode.getUrl() != null && !mode.getUrl().isEmpty()) {
            ImageView imageViewProvider = loginView.findViewById(R.id.imgPaymentProvider);
            Glide.with(getActivity()).load(mode.getUrl()).into(imageViewProvider);
        }
        builder.setView(loginView);
        return builder.create();
    }

    private void addTextWatchers() {
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    final boolean validateInputs() {
        String email = emailInput.getText().toString();
        // An empty email fails before isValidEmail is called; either failure sets the email error
        // and moves focus to that field.
        if (email.isEmpty() || !AppUtils.isValidEmail(email)) {
            this.emailLayout.setError(getString(R.string.err_email));
            this.emailInput.requestFocus();
            return false;
        }
        // The email error is cleared before the password is checked, so a corrected email loses
        // its message even if the password then fails.
        this.emailLayout.setError(null);
        if (passwordInput.getText().toString().isEmpty()) {
            this.passwordLayout.setError(getString(R.string.err_password));
            this.passwordInput.requestFocus();
            return false;
        }
        this.passwordLayout.setError(null);
        return true;
    }

}
