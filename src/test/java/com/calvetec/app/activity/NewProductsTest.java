/*
 * Tests of the product grid: how search, campaign and facet extras choose its products, paging on
 * scroll, a reply missed while paused, sorting, and the filter sheet. Each test opens the screen
 * with an Intent, then reads the adapter's product list through shown and compares the product ids
 * in order. The sort dialog and the filter sheet are opened through menu items and read with
 * ShadowDialog, with Host.settle after every action before the next read.
 */
package com.calvetec.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.adapter.ProductListAdapter;
import com.calvetec.app.pojo.Product;
import com.calvetec.host.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewProductsTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    private static NewProducts open(Intent intent) {
        return Host.launch(NewProducts.class, intent);
    }

    /**
     * Reads the products the adapter holds, not the views on screen, so rows that are off screen
     * count too.
     */
    private static List<Product> shown(NewProducts activity) {
        RecyclerView grid = activity.findViewById(R.id.grdProducts);
        return ((ProductListAdapter) grid.getAdapter()).getProducts();
    }

    private static List<String> ids(List<Product> products) {
        List<String> ids = new ArrayList<>();
        for (Product p : products) {
            ids.add(p.getProductId());
        }
        return ids;
    }

    @Test
    public void searchShowsItsProductsAndATapOpensOne() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "shirt").putExtra("title", "shirt"));

        // Searching shirt must list these four ids in this order. Child 1 is p102, and tapping it
        // must pass that product as a Parcelable extra.
        assertEquals(Arrays.asList("p101", "p102", "p103", "p104"), ids(shown(activity)));

        RecyclerView grid = activity.findViewById(R.id.grdProducts);
        grid.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p102", ((Product) details.getParcelableExtra("product")).getProductId());
    }

    @Test
    public void campaignAndFacetExtrasSelectTheirProducts() {
        // Campaign c3 must give these three products in this order, and the megamart merchant
        // facet must select these six.
        assertEquals(Arrays.asList("p203", "p202", "p201"), ids(shown(open(new Intent().putExtra("campaignId", "c3")))));

        HashMap<String, List<String>> facets = new HashMap<>();
        facets.put("merchant", Arrays.asList("megamart"));
        assertEquals(Arrays.asList("p307", "p204", "p202", "p106", "p104", "p103"), ids(shown(open(new Intent().putExtra("facets", facets)))));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLast() {
        NewProducts activity = open(new Intent());
        RecyclerView grid = activity.findViewById(R.id.grdProducts);
        // The first page holds 16 products. Scrolling to the last loaded row and then past the end
        // loads a second page, making 20; a further scroll leaves 20, so that page is the last.
        assertEquals(16, shown(activity).size());

        grid.scrollToPosition(15);
        grid.scrollBy(0, 10000);
        Host.settle();
        assertEquals(20, shown(activity).size());

        grid.scrollBy(0, 10000);
        Host.settle();
        assertEquals(20, shown(activity).size());
    }

    @Test
    public void anAnswerMissedWhilePausedIsAskedForAgainOnResume() {
        // Built with Robolectric directly and paused before settling, so the search reply comes
        // while the screen is paused; after resume the four shirt products must still appear.
        ActivityController<NewProducts> controller = Robolectric.buildActivity(NewProducts.class, new Intent().putExtra("searchQuery", "shirt")).setup();
        controller.pause();
        Host.settle();

        controller.resume();
        Host.settle();
        assertEquals(Arrays.asList("p101", "p102", "p103", "p104"), ids(shown(controller.get())));
        controller.pause().stop().destroy();
    }

    @Test
    public void sortDialogOrdersByPrice() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "jeans"));

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Position 1, with id 1, of the sort choices must order the jeans as p107, p106, p105.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Host.settle();

        assertEquals(Arrays.asList("p107", "p106", "p105"), ids(shown(activity)));
    }

    /**
     * Opens the filter sheet and selects the tab whose text equals tab; no tab is selected when
     * none matches.
     */
    private static android.app.Dialog openFilterSheet(NewProducts activity, String tab) {
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Host.settle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        TabLayout tabs = sheet.findViewById(R.id.facetTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        return sheet;
    }

    /** Taps the bubble of the sheet's list (values or selected ones) that shows the value. */
    private static void tap(android.app.Dialog sheet, int list, int label, String value) {
        RecyclerView bubbles = sheet.findViewById(list);
        bubbles.measure(0, 0);
        // A 2000-pixel-wide layout gives the bubbles views before they are searched.
        bubbles.layout(0, 0, 2000, 200);
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            android.widget.TextView text = bubbles.getChildAt(i).findViewById(label);
            // Matching ignores case, only the first match is clicked, and a value that is not
            // shown is silently skipped.
            if (text.getText().toString().equalsIgnoreCase(value)) {
                bubbles.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void filterSheetAppliesTheChosenValuesAndABackedOutSheetChangesNothing() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "*"));

        android.app.Dialog sheet = openFilterSheet(activity, "Brand");
        tap(sheet, R.id.face_values_rcv, R.id.lblFacetValueBubble, "bloom");
        tap(sheet, R.id.face_values_rcv, R.id.lblFacetValueBubble, "aster");
        // Applying the bloom and aster choices must close the sheet.
        sheet.findViewById(R.id.btnApply).performClick();
        Host.settle();
        assertTrue(!sheet.isShowing());

        sheet = openFilterSheet(activity, "Brand");
        // Removing bloom and then pressing back must drop that change, so after sorting by choice
        // 1 the grid must still hold the six products of both brands.
        tap(sheet, R.id.selectedFacetRv, R.id.lblFacetBubble, "bloom");
        sheet.onBackPressed();
        Host.settle();
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Host.settle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Host.settle();
        assertEquals(Arrays.asList("p204", "p205", "p201", "p202", "p206", "p203"), ids(shown(activity)));
    }

    @Test
    public void aCategoryBubbleIsRemovedInTheSheet() {
        HashMap<String, List<String>> facets = new HashMap<>();
        facets.put("silhouette", Arrays.asList("jeans"));
        facets.put("division", Arrays.asList("men"));
        NewProducts activity = open(new Intent().putExtra("facets", facets));
        // Jeans plus men select 3 products. Removing the jeans bubble in the sheet and applying
        // leaves only the men value, which selects 7.
        assertEquals(3, shown(activity).size());

        android.app.Dialog sheet = openFilterSheet(activity, "Brand");
        tap(sheet, R.id.selectedFacetRv, R.id.lblFacetBubble, "jeans");
        sheet.findViewById(R.id.btnApply).performClick();
        Host.settle();

        assertEquals(7, shown(activity).size());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "zzzz"));

        android.widget.TextView error = activity.findViewById(R.id.txtErr);
        // A query with no match must show the error view with err_no_products.
        assertTrue(error.isShown());
        assertEquals(activity.getString(R.string.err_no_products), error.getText().toString());
    }
}
