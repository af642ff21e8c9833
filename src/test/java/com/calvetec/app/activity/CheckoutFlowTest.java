package com.calvetec.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.adapter.CheckoutItemsAdapter;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;
import com.calvetec.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart, the cart and checkout, as a shopper goes through them. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.prepare();
        Host.launch();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    private static Dialog latest() {
        Host.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Adds the product's first SKU to the cart, answering the pincode prompt if the merchant asks. */
    static Intent addToCart(String query) {
        NewProductDetailsActivity details = ProductDetailsTest.openFromList(query, 0);
        details.findViewById(R.id.txtAddToCart).performClick();
        Dialog picker = latest();
        picker.findViewById(R.id.btnCart).performClick();
        Host.settle();
        Intent next = shadowOf(details).getNextStartedActivity();
        if (next == null) {
            AlertDialog prompt = (AlertDialog) latest();
            EditText pincode = findEditText(prompt.getWindow().getDecorView());
            pincode.setText("560001");
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            next = shadowOf(details).getNextStartedActivity();
        }
        return next;
    }

    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void orderFromTwoMerchantsGoesFromCartToConfirmationAndHistory() {
        ProductDetailsTest.signIn();
        Intent cartIntent = addToCart("linen");
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        addToCart("check shirt");
        CartActivity cart = Host.launch(CartActivity.class, cartIntent);
        RecyclerView items = cart.findViewById(R.id.lstCartItems);
        assertTrue(items.getAdapter().getItemCount() >= 3);

        // No address yet: checkout asks for one.
        cart.findViewById(R.id.btnCheckout).performClick();
        Intent addressIntent = shadowOf(cart).getNextStartedActivity();
        AddressActivity addressActivity = Host.launch(AddressActivity.class, addressIntent);
        fill(addressActivity, R.id.txtFirstName, "Asha");
        fill(addressActivity, R.id.txtAddress1, "1 MG Road");
        fill(addressActivity, R.id.txtPincode, "560001");
        fill(addressActivity, R.id.txtCity, "Bengaluru");
        fill(addressActivity, R.id.txtPhone, "9800000001");
        fill(addressActivity, R.id.txtEmail, "asha@example.com");
        addressActivity.findViewById(R.id.btnSaveAddress).performClick();
        Host.settle();
        shadowOf(cart).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(addressActivity).getResultIntent());

        // First merchant: sign in with a password.
        cart.findViewById(R.id.btnCheckout).performClick();
        Dialog signIn = latest();
        ((TextView) signIn.findViewById(R.id.txtPassword)).setText("pw");
        signIn.findViewById(R.id.btnLogin).performClick();
        Host.settle();

        // Second merchant: sign in by phone, then the OTP it sends.
        Dialog signIn2 = latest();
        signIn2.findViewById(R.id.btnLogin).performClick();
        Host.settle();
        Dialog otp = latest();
        ((EditText) otp.findViewById(R.id.txtOTP)).setText(server.shop().lastCode());
        otp.findViewById(R.id.btnOTP).performClick();
        Host.settle();

        Intent checkoutIntent = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        CheckoutActivity checkout = Host.launch(CheckoutActivity.class, checkoutIntent);
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        Host.settle();

        // The second merchant asks for a captcha.
        Dialog captcha = latest();
        ((EditText) captcha.findViewById(R.id.txtCaptcha)).setText(server.shop().lastCode());
        captcha.findViewById(R.id.btnCaptcha).performClick();
        Host.settle();

        RecyclerView summary = checkout.findViewById(R.id.lstCheckout);
        assertTrue(summary.getAdapter() instanceof CheckoutItemsAdapter);
        List<JsonObject> history = server.shop().history(AppSession.getInstance().getShopperId());
        List<String> merchants = new ArrayList<>();
        for (JsonObject order : history) {
            merchants.add(order.get("merchant").getAsString());
        }
        assertTrue(merchants.contains("fashionhub"));
        assertTrue(merchants.contains("megamart"));
    }
}
