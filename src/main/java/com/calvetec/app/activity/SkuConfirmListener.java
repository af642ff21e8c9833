/*
 * Confirms a stock-alert request from a product details dialog: the chosen SKU is removed from the
 * product's SKU set, then the alert is requested directly for a logged-in shopper or sent on
 * through LoginActivity otherwise. The dialog is dismissed in every case.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Sku;
import com.calvetec.app.util.AppUtils;

class SkuConfirmListener implements MaterialDialog.SingleButtonCallback {
    final String skuId;
    final String productId;
    final NewProductDetailsActivity activity;

    SkuConfirmListener(NewProductDetailsActivity activity, String skuId, String productId){
        this.activity = activity;
        this.skuId = skuId;
        this.productId = productId;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // A null skuId or an empty SKU set skips the removal, but the alert request still goes
        // ahead with the same ids.
        if (skuId != null && !activity.product.getSkuSet().isEmpty()) {
            // The match is found first and removed after the loop, since removing inside a
            // for-each over the set would risk a ConcurrentModificationException; matching ignores
            // case and the last match wins.
            Sku relatedSku = null;
            for (Sku sku : activity.product.getSkuSet()) {
                if (sku.getSkuId().equalsIgnoreCase(skuId)) {
                    relatedSku = sku;
                }
            }
            if (relatedSku != null) {
                activity.product.getSkuSet().remove(relatedSku);
            }
        }

        if (activity.session.getShopper() == null) {
            //Not logged in.
            Toast.makeText(activity, R.string.tst_login_create_alert, Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent(activity, LoginActivity.class);
            // request to run once the user has logged in
            mIntent.putExtra("call_api", 54);
            mIntent.putExtra("productId", productId);
            mIntent.putExtra("skuId", skuId);
            activity.startActivity(mIntent);
        } else {
            AppUtils.requestStockAlert(activity, productId, skuId);
        }
        dialog.dismiss();
    }
}
