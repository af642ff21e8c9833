/*
 * Shows the shopper's saved products by placing a ProductListFragment limited to the favourite ids
 * from AppSession, or an empty-state panel with a browse button when there are none. The check
 * runs in onResume, so each return to the screen rebuilds the fragment from the current favourites
 * or removes it once the list is empty. Item taps arrive through onIndex and are handed on to the
 * fragment.
 */
package com.calvetec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.calvetec.app.R;
import com.calvetec.app.listener.IndexListener;
import com.calvetec.app.ui.ProductListFragment;
import com.calvetec.app.util.AppSession;

import java.util.ArrayList;

public class FavoriteProductsActivity extends BaseActivity implements IndexListener {
    private ProductListFragment favoriteProductsFragment;
    private AppSession session = AppSession.getInstance();

    @Override
    public void onIndex(int index) {
        favoriteProductsFragment.openProduct(this, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_products);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mToolbarBar = getSupportActionBar();
        mToolbarBar.setDisplayHomeAsUpEnabled(true);
        mToolbarBar.setTitle(R.string.txt_saved_products);
    }

    @Override
    protected void onResume() {
        super.onResume();

        RelativeLayout noFavContainer = findViewById(R.id.no_fav_rl);
        // A null or empty favourites set counts as having none.
        if (session.getFavoriteIds() != null && !session.getFavoriteIds().isEmpty()) {
            if (noFavContainer != null) {
                noFavContainer.setVisibility(View.GONE);
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // A new fragment is built on every resume so it reflects favourites changed elsewhere;
            // search, bubbles, filters and the deal flag are cleared so only the ids select
            // products.
            this.favoriteProductsFragment = new ProductListFragment();
            this.favoriteProductsFragment.setSearchQuery(null);
            this.favoriteProductsFragment.setBubblesEnabled(false);
            this.favoriteProductsFragment.setSelectedFilters(null);
            this.favoriteProductsFragment.setTruDeal(false);
            ArrayList<String> favoritesList = new ArrayList<>();
            // The favourite ids are copied into a fresh list before being handed to the fragment.
            favoritesList.addAll(session.getFavoriteIds());
            this.favoriteProductsFragment.setProductIds(favoritesList);

            fragmentTransaction.replace(R.id.content_area, this.favoriteProductsFragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved, at the cost of losing the change if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (noFavContainer != null) {
                noFavContainer.setVisibility(View.VISIBLE);
            }

            //Remove if favorites is empty.
            if (getSupportFragmentManager().findFragmentById(R.id.content_area) != null) {
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.content_area)).commit();
            }

            CardView browseBazaarBtn = findViewById(R.id.btn_show_products);
            if (browseBazaarBtn != null) {
                browseBazaarBtn.setOnClickListener(new FavoritesClickListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        this.favoriteProductsFragment = null;
        super.onDestroy();
    }
}
