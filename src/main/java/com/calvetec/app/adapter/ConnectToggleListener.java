/*
 * Handles taps on a merchant row's connect toggle in the connected-stores list. The button's
 * current label decides the action. When it reads the connect string, the hosting activity's
 * connect dialog opens for the merchant. Otherwise a yes/no confirmation dialog is built, with its
 * buttons handled by DisconnectConfirmListener and DisconnectCancelListener; both are given this
 * listener so they can reach the row and its adapter.
 */
package com.calvetec.app.adapter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.util.AppUtils;


class ConnectToggleListener implements View.OnClickListener {

    final ConnectedStoresAdapter.MerchantViewHolder holder;

    final Merchant merchant;

    ConnectToggleListener(ConnectedStoresAdapter.MerchantViewHolder holder, Merchant merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        // MerchantViewHolder.bind sets this label from the connected-name list, so it stands for
        // the connection state. Comparing it to the connect string ignoring case makes the check
        // hold however the resource is cased.
        if(holder.toggleButton.getText().toString().equalsIgnoreCase(holder.adapter.activity.getString(R.string.btn_connect)))
        {
            holder.adapter.activity.showConnectDialog(merchant);
        }
        else {
            String merchantName = AppUtils.capitalize(merchant.getName());
            MaterialDialog.Builder builder = new MaterialDialog.Builder(holder.adapter.activity);
            builder.title("Disconnect "+merchantName+"?");
            // The app's own name comes from resources and is inserted into the warning, along with
            // the capitalized merchant name.
            builder.content("If you disconnect, We will forget your "+merchantName+" credentials. " +
                    "You will have to enter them again when you checkout from "+holder.adapter.activity.getString(R.string.app_name)+".");
            builder.positiveText(android.R.string.yes);
            builder.negativeText(android.R.string.no);
            builder.onPositive(new DisconnectConfirmListener(this));
            builder.onNegative(new DisconnectCancelListener(this));
            builder.show();

        }
    }
}
