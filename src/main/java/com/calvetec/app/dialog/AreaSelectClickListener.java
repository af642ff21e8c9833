/*
 * Handles the dialog's confirm button. A blank entry only shows a toast, while any other entry
 * becomes the session's delivery area, is saved to shared preferences as last_area, and is added
 * to the cart through the host activity before the dialog closes.
 */
package com.calvetec.app.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.util.AppSession;

class AreaSelectClickListener implements View.OnClickListener {
    final AreaSelectDialog dialog;
    final OrderItem item;

    AreaSelectClickListener(AreaSelectDialog dialog, OrderItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input made only of spaces counts as blank.
        String area = dialog.areaInput.getText().toString().trim();
        if (area == null || area.isEmpty()) {
            Toast.makeText(dialog.getActivity(), "Please select an area", Toast.LENGTH_SHORT).show();

        } else {
            AppSession session = AppSession.getInstance();
            session.setDeliveryArea(area);

            SharedPreferences.Editor editor = dialog.getActivity().getSharedPreferences("SHOPALYST_PRIVATE", 0).edit();
            editor.putString("last_area", area);
            editor.commit();

            ((NewProductDetailsActivity) dialog.getActivity()).addItemToCart(item);
            dialog.dismiss();
        }
    }
}
