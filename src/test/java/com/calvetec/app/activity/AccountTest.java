/*
 * Drives the account screens against the in-process LocalServer with a shopper signed in before
 * each test. Each test acts through the UI, settles pending work after clicks, and checks both the
 * screen and the server's stored state: address add, edit and delete, order history after an order
 * placed through ApiConnector, and store connection by one-time code.
 */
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
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.service.ApiConnector;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;
import com.calvetec.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in shopper's address book, order history and connected stores. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The returned LocalServer is kept so tests can read its stored addresses, codes and vault
        // directly.
        server = Host.prepare();
        Host.launch();
        ProductDetailsTest.signIn();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    /**
     * Settles first so a dialog opened by the last click exists before it is fetched.
     */
    private static Dialog latest() {
        Host.settle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the address form from the given intent and saves it with the shared test details.
     */
    private void saveAddress(AddressBookActivity book, Intent request, String line, String pincode) {
        save(Host.launch(AddressActivity.class, request), line, pincode);
    }

    private void save(AddressActivity form, String line, String pincode) {
        // fields and ids are parallel: entry i of each goes to the same EditText, and each field
        // row holds its text at index 0.
        String[][] fields = {{"Asha"}, {line}, {pincode}, {"Bengaluru"}, {"9800000001"}};
        int[] ids = {R.id.txtFirstName, R.id.txtAddress1, R.id.txtPincode, R.id.txtCity, R.id.txtPhone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i][0]);
        }
        form.findViewById(R.id.btnSaveAddress).performClick();
        Host.settle();
        // RESULT_OK shows the form accepted the input and finished its save.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        String shopperId = AppSession.getInstance().getShopperId();
        AddressBookActivity book = Host.launch(AddressBookActivity.class, new Intent());
        RecyclerView list = book.findViewById(R.id.lstAddresses);

        // The pincode fills in the city and state.
        book.findViewById(R.id.btnAddAddress).performClick();
        // Robolectric records started activities instead of opening them, so the intent is taken
        // and launched by hand.
        Intent add = shadowOf(book).getNextStartedActivity();
        AddressActivity lookup = Host.launch(AddressActivity.class, add);
        ((EditText) lookup.findViewById(R.id.txtPincode)).setText("400001");
        lookup.findViewById(R.id.btnZipLookup).performClick();
        Host.settle();
        assertEquals("Mumbai", ((EditText) lookup.findViewById(R.id.txtCity)).getText().toString());
        assertEquals("Maharashtra", ((EditText) lookup.findViewById(R.id.txtState)).getText().toString());
        save(lookup, "5 Fort Road", "400001");
        book.findViewById(R.id.btnAddAddress).performClick();
        saveAddress(book, shadowOf(book).getNextStartedActivity(), "1 MG Road", "560001");
        book.loadAddresses();
        // Measure and layout make the RecyclerView create its rows; getChildAt returns null
        // without them.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        // Checks the server as well as the list, so a save that only updated the screen would
        // fail.
        assertEquals(2, server.shop().addresses(shopperId).size());

        // Clicking the first row yields the edit intent, which is launched and saved with a new
        // first line.
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        saveAddress(book, edit, "7 MG Road", "560001");
        assertTrue(server.shop().addresses(shopperId).values().toString().contains("7 MG Road"));

        book.loadAddresses();
        list.layout(0, 0, 720, 1280);
        list.getChildAt(1).performLongClick();
        // The long click starts action mode; the delete item is delivered straight to its callback
        // instead of through a menu.
        book.getActionModeCallback().onActionItemClicked(book.getActionMode(), new RoboMenuItem(R.id.action_del_cart));
        Host.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, server.shop().addresses(shopperId).size());
    }

    @Test
    public void orderHistoryShowsAPlacedOrderAndOpensItsPage() {
        AppSession session = AppSession.getInstance();
        ApiConnector api = new ApiConnector();
        String token = session.getToken();
        // Builds a complete order through the API so history has one to show: create it, add an
        // item, authenticate with the merchant, attach a new address and a COD payment, then place
        // it.
        String orderId = api.createOrder(token, session.getShopperId(), null, "560001").getUniversalOrder().getOrderId();
        api.addItemToOrder(token, orderId, "p102", "p102-M", 1, "560001");
        api.authenticateWithMerchant(token, session.getShopperId(), "fashionhub", false, "asha@example.com", "secret", false);
        com.calvetec.app.pojo.ShopperAddress address = new com.calvetec.app.pojo.ShopperAddress();
        address.setAddress1("1 MG Road");
        api.addAddressToOrder(token, orderId, api.addAddress(token, session.getShopperId(), address).getAddress().getAddressId());
        api.addPaymentToOrder(token, orderId, "COD", null, null);
        OrderResponse placed = api.placeOrder(token, orderId);
        assertTrue(placed.isSuccess());

        OrderHistoryActivity history = Host.launch(OrderHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.lstOrders);
        // A lower bound rather than an exact count.
        assertTrue(rows.getAdapter().getItemCount() >= 3);
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(history).getNextStartedActivity();
        // The first row opens a WebviewActivity whose url extra ends in the merchant's account
        // path.
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/accounts/fashionhub"));
    }

    @Test
    public void storeIsConnectedWithItsOtpAndDisconnected() {
        String shopperId = AppSession.getInstance().getShopperId();
        ConnectedStores stores = Host.launch(ConnectedStores.class, new Intent());
        assertEquals(stores.getString(R.string.nav_stores), stores.getSupportActionBar().getTitle());
        RecyclerView list = stores.findViewById(R.id.lstConnShps);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView megamart = null;
        // Scans the laid-out rows for the store by its name and keeps that row's toggle; if none
        // matches, the variable stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtMerchName);
            if (name != null && name.getText().toString().equals("Megamart")) {
                megamart = list.getChildAt(i).findViewById(R.id.connectToggleTv);
            }
        }

        megamart.performClick();
        AlertDialog connect = (AlertDialog) latest();
        // The login id is typed into the activity's emailLayout while the connect dialog is open.
        stores.emailLayout.getEditText().setText("9800000001");
        connect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The code the server issued is read back from it and entered in the OTP dialog.
        Dialog otp = latest();
        ((EditText) otp.findViewById(R.id.txtOTP)).setText(server.shop().lastCode());
        otp.findViewById(R.id.btnOTP).performClick();
        Host.settle();
        // Success means the store's id is now in the shopper's vault on the server.
        assertTrue(server.shop().vault(shopperId).contains("megamart"));

        // Laid out again before the same toggle is clicked to disconnect and the confirmation
        // accepted.
        list.layout(0, 0, 720, 1280);
        megamart.performClick();
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(server.shop().vault(shopperId).isEmpty());
    }
}
