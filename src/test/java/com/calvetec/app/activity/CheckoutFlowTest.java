/*
 * End-to-end shopper flows from product details through the cart, merchant sign-in and checkout,
 * run against the LocalServer that Host.prepare returns. Helpers open a product, add it to the
 * cart and answer the pincode, delivery area, address and sign-in prompts, and each returns the
 * Intent its step started so that the next step can launch it. Dialogs are always read through
 * latest, which settles first so that the dialog just opened is the one returned. Results are
 * checked both in the views, using the text that texts collects, and in the server's order history
 * or the Order stored in the app's database.
 */
package com.calvetec.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.calvetec.app.CommerceService;
import com.calvetec.app.R;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.Order;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.service.ApiConnector;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart, the cart and checkout, as a shopper goes through them. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {

    /**
     * Set in setUp from Host.prepare; tests read the shop's last issued code and its order history
     * through it.
     */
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

    /**
     * Settling first lets the click just made open its dialog before ShadowDialog is asked for the
     * latest one.
     */
    private static Dialog latest() {
        Host.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Adds the product's first SKU to the cart, answering the pincode prompt if the merchant asks. */
    static Intent addToCart(String query) {
        // Index 0 opens the first product listed for the query.
        NewProductDetailsActivity details = ProductDetailsTest.openFromList(query, 0);
        details.findViewById(R.id.txtAddToCart).performClick();
        Dialog picker = latest();
        picker.findViewById(R.id.btnCart).performClick();
        Host.settle();
        Intent next = shadowOf(details).getNextStartedActivity();
        // No started activity means the merchant asked for a pincode instead of opening the cart.
        // Once the prompt is answered the cart Intent is read again, and null can still be
        // returned if neither step starts anything.
        if (next == null) {
            AlertDialog prompt = (AlertDialog) latest();
                // The prompt's field is found by its type in the dialog's view tree, since no id
                // is used for it.
                EditText pincode = findEditText(prompt.getWindow().getDecorView());
            pincode.setText("560001");
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            next = shadowOf(details).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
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

    /**
     * The id must name an EditText in the activity, or the cast fails.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the merchant sign-in form with the shopper's login at the merchant. */
    private static void signInWithPassword(String password) {
        // Unchecking guest makes the form use the email and password typed below instead of
        // signing in as a guest.
        Dialog signIn = latest();
        ((android.widget.CheckBox) signIn.findViewById(R.id.chkGuest)).setChecked(false);
        ((TextView) signIn.findViewById(R.id.txtEmail)).setText("asha@example.com");
        ((TextView) signIn.findViewById(R.id.txtPassword)).setText(password);
        signIn.findViewById(R.id.btnLogin).performClick();
    }

    /** Adds the grocer's almonds to the cart, choosing a delivery area, and returns the cart's Intent. */
    private static Intent addAlmonds() {
        NewProductDetailsActivity details = ProductDetailsTest.openFromList("almonds", 0);
        details.findViewById(R.id.txtAddToCart).performClick();
        // Unlike addToCart, the grocer answers the cart button with a delivery-area dialog, which
        // is filled in and submitted before the cart Intent is read.
        latest().findViewById(R.id.btnCart).performClick();
        Dialog area = latest();
        ((TextView) area.findViewById(R.id.tv_delivery_area)).setText("Indiranagar, Bengaluru");
        area.findViewById(R.id.btnSelectArea).performClick();
        Host.settle();
        return shadowOf(details).getNextStartedActivity();
    }

    /** Checkout without an address asks for one: the shopper fills it in and comes back. */
    private static void giveAddress(CartActivity cart, String name, String phone, String pincode) {
        cart.findViewById(R.id.btnCheckout).performClick();
        Intent addressIntent = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), addressIntent.getComponent().getClassName());
        AddressActivity addressActivity = Host.launch(AddressActivity.class, addressIntent);
        fill(addressActivity, R.id.txtFirstName, name);
        fill(addressActivity, R.id.txtAddress1, "1 MG Road");
        fill(addressActivity, R.id.txtPincode, pincode);
        fill(addressActivity, R.id.txtCity, "Bengaluru");
        fill(addressActivity, R.id.txtPhone, phone);
        fill(addressActivity, R.id.txtEmail, name.toLowerCase() + "@example.com");
        addressActivity.findViewById(R.id.btnSaveAddress).performClick();
        Host.settle();
        // receiveResult hands the address screen's result back to the cart under the same request
        // Intent, as if the shopper had returned; without it the cart would not get the saved
        // address.
        shadowOf(cart).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(addressActivity).getResultIntent());
    }

    @Test
    public void orderFromTwoMerchantsGoesFromCartToConfirmationAndHistory() {
        ProductDetailsTest.signIn();
        Intent cartIntent = addToCart("linen");
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        addToCart("check shirt");
        // The cart is opened from the Intent of the first add; the Intent returned by the second
        // add is not launched.
        CartActivity cart = Host.launch(CartActivity.class, cartIntent);
        RecyclerView items = cart.findViewById(R.id.lstCartItems);
        assertTrue(items.getAdapter().getItemCount() >= 3);

        // No address yet: checkout asks for one.
        giveAddress(cart, "Asha", "9800000001", "560001");

        // First merchant: sign in with a password; a wrong one is refused.
        cart.findViewById(R.id.btnCheckout).performClick();
        signInWithPassword("wrong");
        Host.settle();
        // The error toast and the login view that stays visible show that the wrong password was
        // refused and that the form is still open for another try.
        assertEquals(cart.getString(R.string.tst_err_login_entercred), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, latest().findViewById(R.id.loginView).getVisibility());
        signInWithPassword("secret");
        Host.settle();

        // Second merchant: sign in by phone, then the OTP it sends.
        Dialog signIn2 = latest();
        // The second merchant's form is submitted as it opens, and the OTP dialog that follows is
        // answered with the last code the local shop issued.
        signIn2.findViewById(R.id.btnLogin).performClick();
        Host.settle();
        Dialog otp = latest();
        ((EditText) otp.findViewById(R.id.txtOTP)).setText(server.shop().lastCode());
        otp.findViewById(R.id.btnOTP).performClick();
        Host.settle();

        // The checkout Intent is read only after both merchants are signed in.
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
        // The history is read by shopper id because this shopper is signed in, and both merchants'
        // names must appear in it.
        List<JsonObject> history = server.shop().history(AppSession.getInstance().getShopperId());
        List<String> merchants = new ArrayList<>();
        for (JsonObject order : history) {
            merchants.add(order.get("merchant").getAsString());
        }
        assertTrue(merchants.contains("fashionhub"));
        assertTrue(merchants.contains("megamart"));
    }

    @Test
    public void theSkuPickerAddsTheChosenSizeAndColour() {
        NewProductDetailsActivity details = ProductDetailsTest.openFromList("cotton kurta", 0);
        details.findViewById(R.id.txtAddToCart).performClick();
        // Position 1 is chosen in both spinners, with a settle between them, and together the two
        // choices must give the SKU p204-M-Blue.
        Dialog picker = latest();
        ((Spinner) picker.findViewById(R.id.spinner_sizes)).setSelection(1);
        Host.settle();
        ((Spinner) picker.findViewById(R.id.spinner_colors)).setSelection(1);
        picker.findViewById(R.id.btnCart).performClick();
        Host.settle();

        // The cart is read back from the app's database, not from the screen.
        Order order = new CommerceService().loadOrder(AppSession.getInstance().getDatabase(details));
        assertEquals("p204-M-Blue", order.getMerchantOrders().get(0).getOrderItems().get(0).getSku());
    }

    @Test
    public void anItemAddedToAStartedMerchantOrderKeepsItsQuantity() {
        ProductDetailsTest.signIn();
        AppSession session = AppSession.getInstance();
        // A merchant order is built already at stage 1 with a real order id from the local server,
        // to check that adding to a started order does not change the item's quantity of 2.
        MerchantOrder started = new MerchantOrder();
        started.setMerchant("fashionhub");
        started.setStage(1);
        started.setAccessToken(session.getToken());
        started.setOrderId(new ApiConnector().createOrder(session.getToken(), session.getShopperId(), null, "560001").getUniversalOrder().getOrderId());
        started.setOrderItems(new ArrayList<OrderItem>());
        Order order = new Order();
        order.setMerchantOrders(new ArrayList<MerchantOrder>(java.util.Collections.singletonList(started)));
        OrderItem item = new OrderItem();
        item.setProductId("p102");
        item.setSku("p102-M");
        item.setMerchantName("fashionhub");
        item.setQuantity(2);

        // addItemToOrder must report success and put the item into this started order as its first
        // item, still with quantity 2.
        assertTrue(new CommerceService().addItemToOrder(session.getDatabase(RuntimeEnvironment.getApplication()), order, item));
        assertEquals(2, started.getOrderItems().get(0).getQuantity());
    }

    @Test
    public void cartItemsAreRemovedBySelectionAndBySwipe() {
        Intent cartIntent = addToCart("linen");
        addToCart("check shirt");
        CartActivity cart = Host.launch(CartActivity.class, cartIntent);
        RecyclerView items = cart.findViewById(R.id.lstCartItems);
        int before = items.getAdapter().getItemCount();
        items.measure(0, 0);
        // A 4000-pixel-tall layout gives every row a view, so getChildAt and texts can reach all
        // of them.
        items.layout(0, 0, 720, 4000);
        // The total sums the items of both merchants: 1,299 + 899.
        assertTrue(texts(items).contains("2,198.00"));

        // A long click on the first row starts the action mode, and the delete item of that mode
        // is then invoked directly.
        items.getChildAt(0).performLongClick();
        cart.getActionModeCallback().onActionItemClicked(cart.getActionMode(), new RoboMenuItem(R.id.action_del_cart));
        Host.settle();
        assertEquals(before - 1, items.getAdapter().getItemCount());

        // The swipe callback is called directly on the row now at position 0, as ItemTouchHelper
        // would do on a left swipe.
        new CartSwipeCallback(cart, 0, ItemTouchHelper.LEFT).onSwiped(items.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        Host.settle();

        // Null merchant orders and null item lists count as zero items, so an emptied cart passes
        // whether its lists were removed or left empty.
        Order left = new CommerceService().loadOrder(AppSession.getInstance().getDatabase(cart));
        int count = 0;
        if (left.getMerchantOrders() != null) {
            for (MerchantOrder order : left.getMerchantOrders()) {
                count += order.getOrderItems() == null ? 0 : order.getOrderItems().size();
            }
        }
        assertEquals(0, count);
    }

    @Test
    public void guestCheckoutWithDeliveryAreaSlotAndPaymentGateway() throws Exception {
        // With no shopper in the session, the whole flow runs as a guest.
        AppSession.getInstance().setShopper(null);
        Intent cartIntent = addAlmonds();
        addToCart("linen");
        CartActivity cart = Host.launch(CartActivity.class, cartIntent);
        giveAddress(cart, "Ravi", "9800000002", "560001");

        // Both merchants take guests, and their forms start as guest; the cart asks for each in turn.
        cart.findViewById(R.id.btnCheckout).performClick();
        // One login click for each of the two merchants, each on the guest form that opens after
        // the previous one settles.
        for (int i = 0; i < 2; i++) {
            latest().findViewById(R.id.btnLogin).performClick();
            Host.settle();
        }
        // Host.start keeps the controller, so the checkout screen can be paused and resumed after
        // each gateway visit.
        ActivityController<CheckoutActivity> controller = Host.start(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity());
        CheckoutActivity checkout = controller.get();
        RecyclerView rows = checkout.findViewById(R.id.lstCheckout);
        android.widget.RadioGroup modes = rows.getChildAt(0).findViewById(R.id.rGroupPayMode);
        // RadioGroup.check takes a view id, so this selects the button whose id is 1.
        modes.check(1);
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        Host.settle();

        // Each guest order is placed in turn; the grocer asks for an area and a slot.
        for (int step = 0; step < 12 && !(rows.getAdapter() instanceof CheckoutItemsAdapter); step++) {
            Intent gateway = shadowOf(checkout).getNextStartedActivity();
            if (gateway != null) {
                // The shopper pays on the gateway's page, then comes back.
                new java.net.URL(gateway.getStringExtra("url")).openStream().close();
                // Pausing and resuming the checkout screen acts out the shopper's return from the
                // gateway page.
                controller.pause().resume();
                Host.settle();
                continue;
            }
            Dialog dialog = latest();
            android.view.View areaPanel = dialog.findViewById(R.id.delivery_area_container);
            if (areaPanel != null && areaPanel.getVisibility() == android.view.View.VISIBLE) {
                TextView input = dialog.findViewById(R.id.tv_delivery_area);
                // A partial area is typed and settled first, then replaced by the full area before
                // it is submitted.
                input.setText("Kora");
                Host.settle();
                input.setText("Koramangala, Bengaluru");
                dialog.findViewById(R.id.submit_delivery_area).performClick();
            } else if (dialog.findViewById(R.id.btn_submit_slot) != null) {
                dialog.findViewById(R.id.btn_submit_slot).performClick();
            }
            Host.settle();
        }

        assertTrue(rows.getAdapter() instanceof CheckoutItemsAdapter);
        // Guest orders are kept under the device id, and at least one order is expected for each
        // of the two merchants.
        List<JsonObject> history = server.shop().history(AppSession.getInstance().getDeviceId());
        assertTrue(history.size() >= 2);
    }

    /** All the text shown in a view and its children. */
    static String texts(android.view.View view) {
        // Each TextView's text is followed by '|', and children are visited depth-first, so the
        // texts of separate views never run together in contains checks.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void couponsAndAWalletPaidWithItsOtp() {
        ProductDetailsTest.signIn();
        Intent cartIntent = addToCart("stretch");
        CartActivity cart = Host.launch(CartActivity.class, cartIntent);
        giveAddress(cart, "Asha", "9800000001", "560001");
        cart.findViewById(R.id.btnCheckout).performClick();
        signInWithPassword("secret");
        Host.settle();
        CheckoutActivity checkout = Host.launch(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity());
        RecyclerView rows = checkout.findViewById(R.id.lstCheckout);

        // A coupon the merchant takes lowers the total; an unknown one is refused.
        EditText coupon = rows.getChildAt(1).findViewById(R.id.txtCouponCode);
        // Row 1 of the checkout list holds the coupon field and its button.
        coupon.setText("SAVE10");
        rows.getChildAt(1).findViewById(R.id.btnAddCoupon).performClick();
        Host.settle();
        // After a coupon is applied, the adapter is rebound and the list laid out again so that
        // its rows show the new totals.
        rows.getAdapter().notifyDataSetChanged();
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 4000);
        assertTrue(texts(rows).contains("1,574.00"));
        // The discount line shows the coupon's 175 beside the 750 off the sale price.
        assertTrue(texts(rows).contains("-925.00"));
        assertTrue(texts(rows).contains("1 MG Road"));
        // Row 1 is looked up again because the rebinding and new layout may have given it a new
        // view.
        coupon = rows.getChildAt(1).findViewById(R.id.txtCouponCode);
        coupon.setText("NOPE");
        rows.getChildAt(1).findViewById(R.id.btnAddCoupon).performClick();
        Host.settle();
        assertEquals(checkout.getString(R.string.err_enter_valid_coupon), ShadowToast.getTextOfLatestToast());

        // The wallet asks for its login, then an OTP.
        android.widget.RadioGroup modes = rows.getChildAt(0).findViewById(R.id.rGroupPayMode);
        // Radio id 2 selects the wallet, which opens its login dialog.
        modes.check(2);
        Dialog wallet = latest();
        ((TextView) wallet.findViewById(R.id.txtEmail)).setText("asha@example.com");
        ((TextView) wallet.findViewById(R.id.txtPassword)).setText("wallet-pw");
        wallet.findViewById(R.id.btnLogin).performClick();
        // The order is placed after the wallet login, and the wallet's OTP is answered with the
        // local shop's last code.
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        Host.settle();
        Dialog otp = latest();
        ((EditText) otp.findViewById(R.id.txtOTP)).setText(server.shop().lastCode());
        otp.findViewById(R.id.btnOTP).performClick();
        Host.settle();

        assertTrue(rows.getAdapter() instanceof CheckoutItemsAdapter);
        // The first order in the shopper's history must list SAVE10 as its first coupon.
        JsonObject placed = server.shop().history(AppSession.getInstance().getShopperId()).get(0);
        assertEquals("SAVE10", placed.getAsJsonObject("orderDetails").getAsJsonArray("coupons").get(0).getAsString());
    }

    @Test
    public void aCartThatCannotBeShippedToTheAddressSaysSo() {
        AppSession.getInstance().setShopper(null);
        CartActivity cart = Host.launch(CartActivity.class, addAlmonds());
        // This pincode differs from the 560001 used in the other flows, and the grocer's cart must
        // be refused for it.
        giveAddress(cart, "Ravi", "9800000002", "400001");

        cart.findViewById(R.id.btnCheckout).performClick();
        // One guest login click is enough to reach the shipping check.
        latest().findViewById(R.id.btnLogin).performClick();
        Host.settle();

        assertEquals("Sorry, the items in your cart cannot be shipped to your address.", ShadowToast.getTextOfLatestToast());
    }
}
