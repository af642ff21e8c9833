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
import org.robolectric.RobolectricTestRunner;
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

        assertEquals(Arrays.asList("p101", "p102", "p103", "p104"), ids(shown(activity)));

        RecyclerView grid = activity.findViewById(R.id.grdProducts);
        grid.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p102", ((Product) details.getParcelableExtra("product")).getProductId());
    }

    @Test
    public void campaignAndFacetExtrasSelectTheirProducts() {
        assertEquals(Arrays.asList("p203", "p202", "p201"), ids(shown(open(new Intent().putExtra("campaignId", "c3")))));

        HashMap<String, List<String>> facets = new HashMap<>();
        facets.put("merchant", Arrays.asList("megamart"));
        assertEquals(Arrays.asList("p307", "p204", "p202", "p106", "p104", "p103"), ids(shown(open(new Intent().putExtra("facets", facets)))));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLast() {
        NewProducts activity = open(new Intent());
        RecyclerView grid = activity.findViewById(R.id.grdProducts);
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
    public void sortDialogOrdersByPrice() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "jeans"));

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Host.settle();

        assertEquals(Arrays.asList("p107", "p106", "p105"), ids(shown(activity)));
    }

    @Test
    public void filterSheetAppliesTheChosenFacetValue() {
        NewProducts activity = open(new Intent().putExtra("searchQuery", "*"));

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Host.settle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        TabLayout tabs = sheet.findViewById(R.id.facetTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Brand".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        RecyclerView values = sheet.findViewById(R.id.face_values_rcv);
        values.measure(0, 0);
        values.layout(0, 0, 2000, 200);
        for (int i = 0; i < values.getChildCount(); i++) {
            android.widget.TextView label = values.getChildAt(i).findViewById(R.id.lblFacetValueBubble);
            if (label.getText().toString().equalsIgnoreCase("bloom")) {
                values.getChildAt(i).performClick();
                break;
            }
        }
        sheet.findViewById(R.id.btnApply).performClick();
        Host.settle();

        assertEquals(Arrays.asList("p206", "p202", "p201"), ids(shown(activity)));
        assertTrue(!sheet.isShowing());
    }
}
