/*
 * Switches the sign-in form between guest and password login when the guest box toggles. It
 * records the choice in the dialog's guestChecked flag, which validateForm reads to decide whether
 * a password is required.
 */
package com.calvetec.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.calvetec.app.R;

class GuestCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final SignInDialog owner;
	final Button button;

	GuestCheckedListener(SignInDialog owner, Button btn) {
		this.owner = owner;
		button = btn;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b) {
			owner.passwordInput.setVisibility(View.GONE);
			owner.vaultCheckBox.setVisibility(View.GONE);
			button.setText(owner.getString(R.string.lbl_go));
		}
		else {
			owner.passwordInput.setVisibility(View.VISIBLE);
			button.setText(owner.getString(R.string.lbl_login));
			// The vault box comes back only in mode 1.
			if (owner.mode == 1) {
				owner.vaultCheckBox.setVisibility(View.VISIBLE);
			}
			else {
				owner.vaultCheckBox.setVisibility(View.GONE);
			}

		}
		owner.guestChecked = b;
	}

}
