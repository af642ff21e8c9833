/*
 * Takes the pincode typed into a MaterialDialog input prompt and, once a non-blank code is given,
 * stores it in the session and adds the item to the cart.
 */
package com.calvetec.app.activity;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.pojo.OrderItem;

class PincodeInputListener implements MaterialDialog.InputCallback {
    final NewProductDetailsActivity activity;
    final OrderItem item;

    PincodeInputListener(NewProductDetailsActivity activity, OrderItem item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence pincode) {
        // Input is trimmed first, so whitespace-only entries count as empty; an empty code toasts
        // and goes back through addToCartChecked, while " 123456 " is saved as 123456 before
        // addItemToCart runs.
        String code = pincode.toString().trim();
        if(code.isEmpty()){
            Toast.makeText(activity, "Please input a valid pincode", Toast.LENGTH_SHORT).show();
            activity.addToCartChecked(item);
        }else{
            activity.session.setPincode(code);
            activity.addItemToCart(this.item);
        }
    }
}
