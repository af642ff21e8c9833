/*
 * Submits the sign-in form once validateForm passes. It swaps the dialog to its loading view and
 * locks it against dismissal. It then tells the hosting CartActivity that sign-in began and sends
 * a sign-in request to the API service.
 */
package com.calvetec.app.ui;

import android.content.Intent;
import android.view.View;

import com.calvetec.app.activity.CartActivity;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.service.APIService;

import java.util.ArrayList;

class SignInClickListener implements View.OnClickListener{
	final SignInDialog owner;
	final Merchant merchant;

	SignInClickListener(SignInDialog owner, Merchant merchant) {
		this.owner = owner;
		this.merchant = merchant;
	}

	@Override
	public void onClick(View view) {
		ArrayList<MerchantOrder> list = new ArrayList<MerchantOrder>();
		if (owner.validateForm()) {
			owner.loginView.setVisibility(View.GONE);
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.setCancelable(false);
			((CartActivity)owner.getActivity()).onSignInStarted();
			// Send the sign-in request to the API service
			Intent intent = new Intent(owner.getActivity(), APIService.class);
			ServiceReq req = new ServiceReq();
			req.setReqCode(9);
			req.setMerchantName(owner.merchantId);
			list.add(owner.order);
			req.setEmail(owner.emailInput.getText().toString().trim());
			// The password is sent untrimmed, unlike the email.
			req.setPassword(owner.passwordInput.getText().toString());
			req.setPincode(owner.pincode);
			req.setOrders(list);
			// The order's guest flag always follows the box, but the request's guest flag is set
			// only when the merchant allows guest checkout.
			owner.order.setGuest(owner.guestCheckBox.isChecked());
			if (merchant.isGuestCheckoutEnabled()) {
				req.setGuest(owner.guestCheckBox.isChecked());
			}
			// The vault flag is read from the box even when it is hidden.
			req.setValut(owner.vaultCheckBox.isChecked());
			intent.putExtra("req",req);
			owner.getActivity().startService(intent);
		}
	}
}
