/*
 * Hosts one ProductListFragment configured entirely from the starting Intent's extras, and
 * forwards index taps and the sort and filter menu actions to it. onCreate must build and store
 * the fragment before any IndexListener or menu callback runs, since both read that field.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.calvetec.app.R;
import com.calvetec.app.listener.IndexListener;
import com.calvetec.app.ui.ProductListFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The product list: a search, a campaign, a category or merchant's facets, or the products similar
 * to one product, as the starting Intent says. Its menu sorts and filters the list.
 */
public class NewProducts extends BaseActivity implements IndexListener {

    /**
     * Created once in onCreate and never replaced, so onIndex and the menu handlers always reach
     * the same fragment.
     */
    private ProductListFragment productListFragment;

    @Override
    public void onIndex(int index) {
        // The fragment is handed this activity along with the reported index.
        productListFragment.openProduct(this, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Without a title extra the generic products title is shown; SearchActivity, for example,
        // passes the query as the title.
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.ttl_products));

        productListFragment = new ProductListFragment();
        String searchQuery = intent.getStringExtra("searchQuery");
        // A missing searchQuery becomes "*", so the fragment always receives a non-null query.
        productListFragment.setSearchQuery(searchQuery != null ? searchQuery : "*");
        // Unchecked cast of the facets extra to a map of string keys to string lists; it is null
        // when the caller set no facets.
        productListFragment.setSelectedFilters((HashMap<String, List<String>>) intent.getSerializableExtra("facets"));
        productListFragment.setCampaignId(intent.getStringExtra("campaignId"));
        productListFragment.setBubblesEnabled(true);
        productListFragment.setTruDeal(false);
        // productId is passed only when showSimilarProducts is true, so a productId extra on its
        // own has no effect.
        if (intent.getBooleanExtra("showSimilarProducts", false)) {
            productListFragment.setProductId(intent.getStringExtra("productId"));
        }
        // replace removes whatever fragment content_area already held before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_area, productListFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_products, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_sort:
                productListFragment.showSortDialog(this);
                return true;
            case R.id.action_filter:
                productListFragment.showFilterDialog(this);
                return true;
        }
        // Any other item, such as up navigation, falls through to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }
}
