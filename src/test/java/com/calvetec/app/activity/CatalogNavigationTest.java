/*
 * Robolectric tests that drive the category and search screens through their real views and check
 * the Intents they start for the products screen. Each test begins with Host.prepare and
 * Host.launch and ends with Host.finish, so state held in the session, such as the recent
 * searches, is set up before each test and released after it. Screens are opened with Host.launch,
 * or with Host.start when the test needs the controller, and the next started activity is read
 * through shadowOf.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.calvetec.app.R;
import com.calvetec.app.ui.CategoriesFragment;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogNavigationTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.launch();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    @Test
    public void categoryChildOpensItsProducts() {
        CategoryNavigationActivity activity = Host.launch(CategoryNavigationActivity.class, new Intent());
        ExpandableListView list = activity.findViewById(R.id.lstCategories);

        // Rows exist only after the expanded list is measured and laid out. measure(0, 0) passes
        // unspecified specs, and layout gives a 720 by 1280 frame. With group 0 expanded, position
        // 0 is its header and position 2 is its second child.
        list.expandGroup(0);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(2).performClick();

        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProducts.class.getName(), products.getComponent().getClassName());
        // The facets extra maps each facet name to a list of values, and this child must give
        // silhouette jeans and division men.
        HashMap<?, ?> facets = (HashMap<?, ?>) products.getSerializableExtra("facets");
        assertEquals(Arrays.asList("jeans"), facets.get("silhouette"));
        assertEquals(Arrays.asList("men"), facets.get("division"));
    }

    @Test
    public void aRecreatedScreenKeepsOneCategoryList() {
        // Host.start returns the controller so the screen can be recreated as a configuration
        // change would do.
        ActivityController<CategoryNavigationActivity> controller = Host.start(CategoryNavigationActivity.class, new Intent());

        controller.recreate();

        // After recreate, a restored fragment plus a freshly added one would make this count 2, so
        // exactly one CategoriesFragment must survive.
        int lists = 0;
        for (androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof CategoriesFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void searchOpensTheProductsAndIsRemembered() {
        SearchActivity activity = Host.launch(SearchActivity.class, new Intent());
        AutoCompleteTextView input = activity.findViewById(R.id.txtSearch);

        input.setText("kurta");
        // A single ACTION_DOWN of ENTER on the field is what submits the typed query.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals("kurta", products.getStringExtra("searchQuery"));
        NewProducts list = Host.launch(NewProducts.class, products);
        // The recent search is checked only after the products screen has been launched with the
        // Intent that the search started.
        assertTrue(Arrays.asList(AppSession.getInstance().getRecentSearches()).contains("kurta"));

        SearchActivity again = Host.launch(SearchActivity.class, new Intent());
        ListView recent = again.findViewById(R.id.lstRecentSearches);
        // A newly launched search screen must list at least one remembered search.
        assertTrue(recent.getAdapter().getCount() > 0);
        assertEquals(list.getClass(), NewProducts.class);
    }

    @Test
    public void typedTextGetsSuggestionsFromTheCatalog() {
        SearchActivity activity = Host.launch(SearchActivity.class, new Intent());
        AutoCompleteTextView input = activity.findViewById(R.id.txtSearch);

        input.setText("blue je");
        // Filter.filter runs asynchronously, so the test settles before it reads the first
        // suggestion.
        activity.suggestionAdapter.getFilter().filter("blue je");
        Host.settle();

        assertEquals("blue jeans", activity.suggestionAdapter.getItem(0));

        // A trailing space matches the whole text, which is not put in front a second time.
        input.setText("sky ");
        activity.suggestionAdapter.getFilter().filter("sky ");
        Host.settle();
        assertEquals("sky blue", activity.suggestionAdapter.getItem(0));
    }
}
