/*
 * The launch activity sets up a drawer and three RecyclerViews. The category and merchant lists
 * are filled from the session's cached data, and the shop-spot list waits for a code 62 reply on
 * the bus. The drawer header and menu are redrawn from session.getShopper() on create, on every
 * resume and on a code 28 reply, which also refreshes the feed. Drawer items start screens through
 * handleDrawerItem. Logout clears the session's shopper fields, then the stored profile and wish
 * list.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.R;
import com.calvetec.app.adapter.FeaturedCategoryAdapter;
import com.calvetec.app.adapter.ShopSpotsAdapter;
import com.calvetec.app.adapter.TopMerchantsAdapter;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.Shopper;
import com.calvetec.app.service.APIService;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The start screen: the home feed of campaigns, featured categories and top merchants, and the
 * drawer that reaches every other screen.
 */
public class Home extends BaseActivity {

    DrawerLayout drawerLayout;
    /**
     * The drawer header is kept so that resumes and bus replies can redraw it without looking it
     * up again.
     */
    View headerView;
    private NavigationView navigationView;
    private HomeDrawerToggle drawerToggle;
    /**
     * The adapters are created once with the activity and refilled in place on each refresh.
     */
    private final ShopSpotsAdapter shopSpotsAdapter = new ShopSpotsAdapter();
    private final FeaturedCategoryAdapter categoryAdapter = new FeaturedCategoryAdapter();
    private final TopMerchantsAdapter merchantsAdapter = new TopMerchantsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        headerView = navigationView.getHeaderView(0);
        // This must come after navigationView is assigned, because syncNavigationView also changes
        // its menu items.
        syncNavigationView(headerView);

        RecyclerView shopSpotsList = findViewById(R.id.rvShopSpots);
        shopSpotsList.setLayoutManager(new LinearLayoutManager(this));
        shopSpotsList.setAdapter(shopSpotsAdapter);
        RecyclerView categoryList = findViewById(R.id.rvCategories);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);
        RecyclerView merchantList = findViewById(R.id.rvMerchants);
        merchantList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        merchantList.setAdapter(merchantsAdapter);
        findViewById(R.id.txtAllCategories).setOnClickListener(new CategoryClickListener(this));
        // The feed first shows whatever the session already holds; a later code 28 reply fills it
        // again.
        refreshFeed();

        // A fresh start signs the stored shopper in again, then syncs the session.
        if (savedInstanceState == null) {
            new ShopperLoadTask().execute();
        }
        // The shop spots are requested on every create, recreation included, with no shopper id or
        // token set.
        Intent intent = new Intent(this, APIService.class);
        intent.putExtra("req", new ServiceReq(62));
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login or logout on another screen shows here on return.
        syncNavigationView(headerView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle's icon is synced after the drawer has restored its open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes the home button to open or close the drawer; other items go to the
        // superclass.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        // A code 62 reply without a list leaves the current shop spots as they are.
        if (resp.getRespCode() == 62 && resp.getShopSpotsList() != null) {
            shopSpotsAdapter.setShopSpots(resp.getShopSpotsList());
        } else if (resp.getRespCode() == 28) {
            // Code 28 redraws both the header and the feed from the session, whose shopper and
            // cached lists may have changed.
            syncNavigationView(headerView);
            refreshFeed();
        }
    }

    private void refreshFeed() {
        if (session.getCategories() != null) {
            categoryAdapter.setCategories(session.getCategories());
        }
        ArrayList<Merchant> merchants = new ArrayList<>();
        if (session.getMerchants() != null) {
            for (int i = 0; i < session.getMerchants().size(); i++) {
                merchants.add(session.getMerchants().valueAt(i));
            }
        }
        // The sort uses Merchant's own ordering, so the shown order does not depend on the order
        // of the session's entries.
        Collections.sort(merchants);
        merchantsAdapter.setMerchants(merchants);
    }

    /**
     * Starts the screen the drawer item names.
     */
    void handleDrawerItem(MenuItem menuItem) {
        // The screen stays null for items that start no activity, such as photo linking and
        // unknown ids.
        Class<?> screen = null;
        switch (menuItem.getItemId()) {
            case R.id.nav_products:
                screen = NewProducts.class;
                break;
            case R.id.nav_categories:
                screen = CategoryNavigationActivity.class;
                break;
            case R.id.nav_search:
                screen = SearchActivity.class;
                break;
            case R.id.nav_favorites:
                screen = FavoriteProductsActivity.class;
                break;
            case R.id.nav_cart:
                screen = CartActivity.class;
                break;
            case R.id.nav_orders:
                screen = OrderHistoryActivity.class;
                break;
            case R.id.nav_addresses:
                screen = AddressBookActivity.class;
                break;
            case R.id.nav_stores:
                screen = ConnectedStores.class;
                break;
            case R.id.nav_login:
                screen = LoginActivity.class;
                break;
            case R.id.nav_link_photos:
                LoginManager loginManager = LoginManager.getInstance();
                // A callback is registered each time this item is tapped, and the login result
                // returns through callbackManager.
                loginManager.registerCallback(callbackManager, new HomeFacebookCallback(this));
                loginManager.logInWithReadPermissions(this, Arrays.asList("user_photos"));
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    /**
     * Shows the signed-in shopper in the drawer header, or the guest state.
     */
    void syncNavigationView(View header) {
        Shopper shopper = session.getShopper();
        TextView nameText = header.findViewById(R.id.txtUserName);
        TextView emailText = header.findViewById(R.id.txtUserEmail);
        TextView logoutText = header.findViewById(R.id.txtLogout);
        if (shopper != null) {
            nameText.setText(shopper.getFirstName() + " " + shopper.getLastName());
            emailText.setText(shopper.getLogonId());
            logoutText.setVisibility(View.VISIBLE);
            // Each sync sets a new listener, which replaces the previous one.
            logoutText.setOnClickListener(new HomeClickListener(this));
        } else {
            nameText.setText(R.string.txt_guest);
            emailText.setText("");
            logoutText.setVisibility(View.GONE);
        }
        // Login is offered only to a guest; photo linking and connected stores only to a signed-in
        // shopper.
        navigationView.getMenu().findItem(R.id.nav_login).setVisible(shopper == null);
        navigationView.getMenu().findItem(R.id.nav_link_photos).setVisible(shopper != null);
        navigationView.getMenu().findItem(R.id.nav_stores).setVisible(shopper != null);
    }

    void showLogoutDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.ttl_logout);
        builder.content(R.string.msg_logout);
        builder.positiveText(R.string.btn_logout);
        builder.negativeText(android.R.string.cancel);
        // The positive button runs SyncNavigationListener, while cancel only closes the dialog.
        builder.onPositive(new SyncNavigationListener(this));
        builder.show();
    }

    /**
     * Forgets the signed-in shopper, the favourite ids and the stored profile.
     */
    void logout() {
        // The in-memory shopper, id and social token are cleared first, so the next
        // syncNavigationView shows the guest state.
        session.setShopper(null);
        session.setShopperId(null);
        session.setSocialToken(null);
        // The favourite set is cleared in place, so any holder of the same set sees it empty.
        session.getFavoriteIds().clear();
        SQLiteDatabase db = session.getDatabase(this);
        BazaarDao dao = new BazaarDao();
        dao.clearProfile(db);
        // Passing an empty array replaces the stored wish list with nothing.
        dao.replaceWishList(db, new String[0]);
    }
}
