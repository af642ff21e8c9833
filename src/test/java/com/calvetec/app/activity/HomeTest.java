/*
 * Tests of the launcher Home screen: its feed, its drawer, its menu items, and how the shopper
 * signs in and out. setUp only prepares the host, and each test launches Home itself, after first
 * changing the session or the database when the launch should start from that state. Host.start is
 * used when the test must later pause and resume Home, and Host.launch otherwise.
 */
package com.calvetec.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SimpleArrayMap;

import com.calvetec.app.R;
import com.calvetec.app.adapter.TopMerchantsAdapter;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.Shopper;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    @Test
    public void launcherOpensHomeWithTheFeed() {
        // Host.launch with no class opens the launcher activity, which is Home.
        Home home = (Home) Host.launch();

        RecyclerView spots = home.findViewById(R.id.rvShopSpots);
        RecyclerView categories = home.findViewById(R.id.rvCategories);
        RecyclerView merchants = home.findViewById(R.id.rvMerchants);
        // The feed must hold 2 spots, 3 categories and 4 merchants, with merchant ranks 1 to 4 in
        // list order.
        assertEquals(2, spots.getAdapter().getItemCount());
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(4, merchants.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, ((TopMerchantsAdapter) merchants.getAdapter()).getItem(i).getRank());
        }
        // Launching must also leave a token in the session.
        assertNotNull(AppSession.getInstance().getToken());
    }

    @Test
    public void drawerItemStartsItsScreen() {
        Home home = (Home) Host.launch();
        NavigationView nav = home.findViewById(R.id.nav_view);

        // Runs the drawer's orders item as a tap would.
        nav.getMenu().performIdentifierAction(R.id.nav_orders, 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGuestsDrawerHasNoConnectedStores() {
        // Clearing the shopper before launch makes Home build its drawer for a guest.
        AppSession.getInstance().setShopper(null);
        Home home = (Home) Host.launch();

        MenuItem stores = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_stores);
        assertTrue(!stores.isVisible());
    }

    @Test
    public void facebookLoginSignsTheShopperInAndLogoutForgetsThem() {
        // Home is started through a controller so it can be paused and resumed after the login
        // screen closes.
        ActivityController<Home> controller = Host.start(Home.class, new Intent());
        Home home = controller.get();
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());

        login.findViewById(R.id.btnFacebookLogin).performClick();
        Host.settle();

        AppSession session = AppSession.getInstance();
        assertNotNull(session.getShopper());
        assertEquals("facebook", session.getShopper().getProvider());
        assertTrue(login.isFinishing());
        // The header name is checked only after Home has been paused and resumed.
        controller.pause().resume();
        TextView name = home.headerView.findViewById(R.id.txtUserName);
        assertEquals(session.getShopper().getFirstName() + " " + session.getShopper().getLastName(), name.getText().toString());

        home.headerView.findViewById(R.id.txtLogout).performClick();
        // The positive button of the logout confirmation signs the shopper out, and the header
        // must then show the guest text with no further resume.
        Host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertNull(session.getShopper());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_guest), name.getText().toString());
    }

    @Test
    public void commonMenuItemsSendTheirIntents() {
        Home home = (Home) Host.launch();
        // expected and items are parallel arrays: entry i names the component class of the Intent
        // that item i sends, or its action when that Intent has no component.
        String[] expected = {Intent.ACTION_CHOOSER, Intent.ACTION_CHOOSER, CartActivity.class.getName(), Intent.ACTION_VIEW};
        int[] items = {R.id.action_report, R.id.action_share_app, R.id.action_cart, R.id.action_rate};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Host.settle();
            // getNextStartedActivity consumes each Intent it returns, so every round reads the one
            // its own click started.
            Intent sent = shadowOf(home).getNextStartedActivity();
            String what = sent.getComponent() != null ? sent.getComponent().getClassName() : sent.getAction();
            assertEquals(expected[i], what);
        }
    }

    @Test
    public void startSignsTheStoredShopperInAgainAndSyncs() {
        AppSession session = AppSession.getInstance();
        Shopper stored = new Shopper();
        stored.setShopperId("old-id");
        stored.setProvider("facebook");
        // A shopper with id old-id is stored in the database while the session holds no shopper
        // and no merchants, so everything checked after launch comes from start-up.
        new BazaarDao().saveShopper(session.getDatabase(RuntimeEnvironment.getApplication()), stored);
        session.setShopper(null);
        session.setMerchants(new SimpleArrayMap<String, Merchant>());

        Host.launch();

        assertEquals(4, session.getMerchants().size());
        assertNotNull(session.getShopper());
        assertEquals("facebook", session.getShopper().getProvider());
        // The stored shopper must be signed in again under a new id, and the merchants must be
        // reloaded to 4.
        assertNotEquals("old-id", session.getShopperId());
    }
}
