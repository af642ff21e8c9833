/*
 * Drives the product details screen against the local server, reaching it mostly as a shopper
 * does: a NewProducts search is opened, a card is tapped, and the intent that tap starts is fed to
 * a new details activity. Checks read views by id, the next started intent, the latest dialog or
 * popup, AppSession, and what the server stored. Tests that post to the shop sign in through
 * LoginActivity first.
 */
package com.calvetec.app.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvetec.app.BazaarApplication;
import com.calvetec.app.R;
import com.calvetec.app.adapter.ProductListAdapter;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;
import com.db.chart.view.LineChartView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product details, opened as the product list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /**
     * Kept so tests can build expected URLs from its apiUrl and read the alerts the shop stored
     * for a shopper.
     */
    private com.calvetec.server.LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.prepare();
        Host.launch();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    /** Opens the given card of a search's product list, as a tap does. */
    static NewProductDetailsActivity openFromList(String query, int card) {
        // getChildAt counts laid-out children, so card is a position among the visible cards,
        // which matches the adapter position only while the list is unscrolled.
        NewProducts list = Host.launch(NewProducts.class, new Intent().putExtra("searchQuery", query));
        RecyclerView grid = list.findViewById(R.id.grdProducts);
        grid.getChildAt(card).performClick();
        // The tap only records its intent on the list's shadow, so details is launched from that
        // intent and gets exactly the extras the list put on it.
        return Host.launch(NewProductDetailsActivity.class, shadowOf(list).getNextStartedActivity());
    }

    static void signIn() {
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.btnFacebookLogin).performClick();
        Host.settle();
    }

    private static AlertDialog latestDialog() {
        // Settling first lets a dialog shown from posted or background work appear before the
        // latest one is read; the cast throws if that dialog is not an androidx AlertDialog.
        Host.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailsShowTheProductAndItsImagesZoom() {
        NewProductDetailsActivity details = openFromList("jeans", 0);

        assertEquals("Stretch Slim Jeans", ((TextView) details.findViewById(R.id.txtProdName)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.txtOfferPrice)).getText().toString().contains("1,749"));
        ViewPager pager = details.findViewById(R.id.imgPager);
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        Intent zoom = shadowOf(details).getNextStartedActivity();
        assertEquals(2, zoom.getStringArrayExtra("urls").length);
        ZoomActivity zoomActivity = Host.launch(ZoomActivity.class, zoom);
        assertEquals(2, ((ViewPager) zoomActivity.findViewById(R.id.imgPager)).getAdapter().getCount());
    }

    @Test
    public void priceHistoryIsChartedWithAVerdict() {
        NewProductDetailsActivity details = openFromList("jeans", 0);

        LineChartView chart = details.findViewById(R.id.priceHistory);
        assertEquals(1, chart.getData().size());
        assertEquals(5, chart.getData().get(0).size());
        // The expected verdict is the app's own string resource filled with the rupee sign and
        // 1,749.00, the first jeans card's offer price, so rewording the resource does not break
        // the test.
        String verdict = RuntimeEnvironment.getApplication().getString(R.string.txt_today_price_lowest, "₹", "1,749.00");
        assertEquals(verdict, ((TextView) details.findViewById(R.id.txtPriceSuggest)).getText().toString());
    }

    @Test
    public void similarProductsShowInTheStripAndAsAList() {
        NewProductDetailsActivity details = openFromList("jeans", 0);
        RecyclerView strip = details.findViewById(R.id.grdSimilarProds);
        assertEquals(2, strip.getAdapter().getItemCount());

        // A second route to similar products, through the card's more menu instead of the details
        // strip; both must give two products.
        NewProducts list = Host.launch(NewProducts.class, new Intent().putExtra("searchQuery", "jeans"));
        RecyclerView grid = list.findViewById(R.id.grdProducts);
        grid.getChildAt(0).findViewById(R.id.txtProdMore).performClick();
        // getLatestPopupMenu reads the menu the txtProdMore click just showed, and
        // performIdentifierAction runs the item as if it were tapped.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_more_like, 0);
        NewProducts similar = Host.launch(NewProducts.class, shadowOf(list).getNextStartedActivity());
        List<Product> shown = ((ProductListAdapter) ((RecyclerView) similar.findViewById(R.id.grdProducts)).getAdapter()).getProducts();
        assertEquals(2, shown.size());
    }

    @Test
    public void deliveryCheckShowsWhatThePincodeGets() {
        NewProductDetailsActivity details = openFromList("jeans", 0);

        ((EditText) details.findViewById(R.id.txtZipCode)).setText("560001");
        details.findViewById(R.id.txtZipCheck).performClick();
        Host.settle();

        LinearLayout rows = latestDialog().findViewById(R.id.ll_container);
        assertTrue(rows.getChildCount() >= 2);
        // Delivery is expected three days from the test's own clock, written as day without a
        // leading zero, short English month and full year.
        String expected = java.time.LocalDate.now().plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.ENGLISH));
        boolean dated = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // OR-ing across rows passes when any row's value matches, so the test does not fix
            // which row holds the date.
            dated |= expected.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.txtValue)).getText());
        }
        assertTrue(dated);
        assertEquals("560001", AppSession.getInstance().getPincode());
    }

    @Test
    public void shareSendsTheProductToTheChosenApp() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        // A chat app that accepts plain-text shares is registered with the package manager, and
        // onCreate runs again so the application's startup work sees it before details opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
        ((BazaarApplication) RuntimeEnvironment.getApplication()).onCreate();
        Host.settle();
        NewProductDetailsActivity details = openFromList("jeans", 0);

        details.findViewById(R.id.txtShare).performClick();
        Host.settle();
        Host.settle();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerListView);
        // Dialog views get no layout pass here, so the list is measured with a zero, unspecified
        // spec and laid out at 600 by 600 to create its first row before it is clicked.
        apps.measure(0, 0);
        apps.layout(0, 0, 600, 600);
        apps.getChildAt(0).performClick();

        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("p105"));
    }

    @Test
    public void buyOnSiteOpensTheMerchantsPageOfTheProduct() throws Exception {
        NewProductDetailsActivity details = openFromList("embroidered", 0);
        assertTrue(details.findViewById(R.id.txtShopSite).isShown());

        details.findViewById(R.id.txtShopSite).performClick();

        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The shop-site link goes through the server's redirect for p206, the first embroidered
        // card, and opens in the app's WebviewActivity titled with the product's name.
        assertTrue(url.startsWith(server.apiUrl() + "products/p206/redirect"));
        WebviewActivity web = Host.launch(WebviewActivity.class, page);
        assertEquals("Embroidered Kurta", web.getSupportActionBar().getTitle());
        // openStream follows the redirect on the local server, so the page reached must name the
        // product.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Embroidered Kurta"));
        }
    }

    @Test
    public void anUnknownProductSaysSo() {
        NewProductDetailsActivity details = Host.launch(NewProductDetailsActivity.class, new Intent().putExtra("productId", "p999"));

        TextView error = details.findViewById(R.id.txtErr);
        assertTrue(error.isShown());
        assertEquals(details.getString(R.string.err_above_text), error.getText().toString());
    }

    @Test
    public void favouriteIsSavedForTheShopperAndListed() {
        signIn();
        NewProductDetailsActivity details = openFromList("jeans", 0);

        // Signed in above, so the wishlist tap saves the favourite; settling runs the request
        // before the session and favourites screen are read.
        details.findViewById(R.id.imgWishList).performClick();
        Host.settle();

        assertTrue(AppSession.getInstance().getFavoriteIds().contains("p105"));
        FavoriteProductsActivity favourites = Host.launch(FavoriteProductsActivity.class, new Intent());
        List<Product> shown = ((ProductListAdapter) ((RecyclerView) favourites.findViewById(R.id.grdProducts)).getAdapter()).getProducts();
        assertEquals("p105", shown.get(0).getProductId());
    }

    @Test
    public void priceAlertWhileSignedOutIsSentAfterLogin() {
        // Clearing the shopper leaves the screen signed out, so the alert tap must start
        // LoginActivity instead of posting the alert.
        AppSession.getInstance().setShopper(null);
        NewProductDetailsActivity details = openFromList("jeans", 0);

        details.findViewById(R.id.txtPriceAlert).performClick();
        Intent login = shadowOf(details).getNextStartedActivity();
        // The login intent carries call_api, and the alert appearing after login shows the call is
        // made then; the value is only compared here.
        assertEquals(36, login.getIntExtra("call_api", 0));
        LoginActivity loginActivity = Host.launch(LoginActivity.class, login);
        loginActivity.findViewById(R.id.btnFacebookLogin).performClick();
        Host.settle();

        List<JsonObject> alerts = server.shop().alerts(AppSession.getInstance().getShopperId());
        // The last alert stored for the shopper is checked, not the first, so alerts left by
        // earlier tests on the same server do not matter.
        assertEquals("p105", alerts.get(alerts.size() - 1).get("productId").getAsString());
        assertNotNull(loginActivity);
    }

    @Test
    public void stockAlertFromTheOutOfStockDialog() {
        signIn();
        NewProductDetailsActivity details = openFromList("oxford", 0);

        details.showOutOfStockDialog("p101", "p101-XL");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        List<JsonObject> alerts = server.shop().alerts(AppSession.getInstance().getShopperId());
        JsonObject alert = alerts.get(alerts.size() - 1);
        assertEquals("stockAlert", alert.get("type").getAsString());
        assertEquals("p101-XL", alert.get("skuId").getAsString());
    }
}
