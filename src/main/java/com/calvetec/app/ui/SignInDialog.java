/*
 * Builds the merchant sign-in dialog from its fragment arguments and the merchant record in
 * AppSession. It hands its fields to GuestCheckedListener and SignInClickListener, which read and
 * change them directly. The arguments set the starting layout: mode 1 opens on the loading panel
 * and blocks dismissal, guest checkout or mobile login hides the password, and loginNotSupported
 * hides both guest box and password. validateForm checks the inputs before the request is sent,
 * and showLoginPanel and showLoadingPanel switch between form and progress view afterwards.
 */
package com.calvetec.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

/**
 * Implementation of login/signup dialog for a merchant
 *
 */
public class SignInDialog extends DialogFragment {

	TextView emailInput;
	TextView passwordInput;
	CheckBox guestCheckBox;
	CheckBox vaultCheckBox;
	View loginView;
	View loadingView;
	MerchantOrder order;
	String merchantId;
	String pincode;
	private boolean loginUsingMobile;
	private boolean loginNotSupported;
	private AppSession session = AppSession.getInstance();
	/**
	 * When true, validateForm accepts an empty password.
	 */
	boolean guestChecked = false;
	/**
	 * Mode 1 starts on the loading panel and shows the vault box whenever a password is asked for.
	 */
	int mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		this.merchantId = bundle.getString("merchantId");
		this.order = bundle.getParcelable("order");
		this.mode = bundle.getInt("mode");
		String email = bundle.getString("email");
		this.pincode = bundle.getString("pincode");
		loginUsingMobile = bundle.getBoolean("loginUsingMobile",false);
		loginNotSupported = bundle.getBoolean("loginNotSupported",false);
		// The merchant must be present in the session's merchant map; its flags, links and logo
		// are used below.
		final Merchant merchant = session.getMerchants().get(merchantId);

        if (getActivity() != null) {
            MiraEvent event = AppUtils.createMiraEvent("MERCH_SIGN_IN_FORM");
            event.setMerchant(merchantId);
            AppUtils.sendMiraEvent(event,getActivity());
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.item_merch_auth,null);
		ImageView logo = v.findViewById(R.id.imgMrchLogo);
		v.findViewById(R.id.prg);
		loadingView = v.findViewById(R.id.lytPrg);
		loginView = v.findViewById(R.id.loginView);
		guestCheckBox = v.findViewById(R.id.chkGuest);
		vaultCheckBox = v.findViewById(R.id.chkVault);
		Button btn = v.findViewById(R.id.btnLogin);
		emailInput = v.findViewById(R.id.txtEmail);
		if (mode == 1) {
			loginView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// Don't allow user to dismiss dialog
			setCancelable(false);

		} else {
			// Outside mode 1 the vault box is unchecked and hidden, so its value stays false.
			vaultCheckBox.setChecked(false);
			vaultCheckBox.setVisibility(View.GONE);
		}

		if (email != null) {
			emailInput.setText(email);
		}
		passwordInput = v.findViewById(R.id.txtPassword);
		passwordInput.setTypeface(emailInput.getTypeface());
		TextView disclaimer = v.findViewById(R.id.txtDisclaimer);
		// Capitalises the first letter of the merchant id for the disclaimer, so "shop" becomes
		// "Shop"; the id must not be empty.
		String bigMerchantId = merchantId.substring(0,1).toUpperCase()+merchantId.substring(1);
		disclaimer.setText(Html.fromHtml("By continuing you agree to "+bigMerchantId+"'s <a href=\""+merchant.getTermsConditions()+"\">Terms & conditions</a> and <a href=\""+merchant.getPrivacyPolicy()+"\">Privacy policy</a>"));
		disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
		guestCheckBox.setOnCheckedChangeListener(new GuestCheckedListener(this,btn));
		if (merchant.isGuestCheckoutEnabled() || loginUsingMobile) {
			// guestChecked is set without checking the box, so the password is optional from the
			// start.
			guestChecked = true;
			guestCheckBox.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.GONE);
		} else {
			passwordInput.setVisibility(View.VISIBLE);
			guestCheckBox.setVisibility(View.GONE);
			btn.setText(getString(R.string.lbl_login));
			if (mode == 1) {
				vaultCheckBox.setVisibility(View.VISIBLE);
			} else {
				vaultCheckBox.setVisibility(View.GONE);
			}
		}
		if (loginNotSupported) {
			// INVISIBLE hides the box but keeps its space in the layout.
			guestCheckBox.setVisibility(View.INVISIBLE);
			passwordInput.setVisibility(View.GONE);
		}
		btn.setOnClickListener(new SignInClickListener(this,merchant));
		if (merchant.getLogo() != null && !merchant.getLogo().isEmpty()) {
			GlideHelper.getRequestManager(getActivity().getApplicationContext())
					.load(merchant.getLogo())
					.placeholder(R.drawable.bg_prod_list_blank)
					.into(logo);
		}
		else {
			logo.setImageResource(R.drawable.bg_prod_list_blank);
		}
		builder.setView(v);
		return builder.create();
	}

	final boolean validateForm() {
		String email = emailInput.getText().toString().trim();
		// Accepts a valid email address, or a ten-digit entry only when loginUsingMobile is set;
		// anything else shows the email error and focuses the field.
		if (email.isEmpty()
				|| (!AppUtils.isValidEmail(email)
				&& (!loginUsingMobile || !AppUtils.isTenDigits(email)))) {
			emailInput.setError(getString(R.string.err_email));
			emailInput.requestFocus();
			return false;
		}
		emailInput.setError(null);

		String password = passwordInput.getText().toString();
		// The password is required only when guestChecked is false.
		if (password.isEmpty() && !guestChecked) {
			passwordInput.setError(getString(R.string.err_password));
			passwordInput.requestFocus();
			return false;
		}
		passwordInput.setError(null);
		return true;
	}

	public void showLoginPanel() {
		loginView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	public void showLoadingPanel() {
		loadingView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
		// showLoginPanel does not set cancelable back.
		setCancelable(false);
	}
}
