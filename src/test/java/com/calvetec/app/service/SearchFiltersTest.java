/*
 * Runs APIService as the app starts it, with a ServiceReq carrying one facet's chosen values, and
 * checks every product in the response against that choice. The test registers itself on the bus
 * so the response the service posts lands in last, and Host.settle runs the started service before
 * it is read.
 */
package com.calvetec.app.service;

import android.content.Intent;

import com.calvetec.app.BusRegistry;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The filters a product search sends, as APIService builds them from the chosen facets. */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    /**
     * Null until the first response arrives; each search overwrites it.
     */
    private ServiceResp last;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        BusRegistry.register(this);
    }

    @After
    public void tearDown() {
        BusRegistry.unregister(this);
        Host.finish();
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        last = resp;
    }

    private List<Product> search(String facet, String... values) {
        HashMap<String, List<String>> filters = new HashMap<>();
        filters.put(facet, Arrays.asList(values));
        ServiceReq req = new ServiceReq(14);
        req.setSearchQuery("*");
        req.setSelectedFilters(filters);
        req.setLimit(50);
        RuntimeEnvironment.getApplication().startService(
                new Intent(RuntimeEnvironment.getApplication(), APIService.class).putExtra("req", req));
        Host.settle();
        List<Product> products = last.getProdResponse().getProductList();
        // Non-empty, so the checks in each loop cannot pass with no product seen.
        assertFalse(products.isEmpty());
        return products;
    }

    @Test
    public void priceDiscountAndFacetFiltersNarrowTheSearch() {
        for (Product p : search("price", "1000 - 2000")) {
            assertTrue(p.getOfferPrice() >= 1000 && p.getOfferPrice() <= 2000);
        }
        for (Product p : search("price", "2000 & above")) {
            assertTrue(p.getOfferPrice() >= 2000);
        }
        // The smallest discount chosen is the one sent.
        boolean belowThirty = false;
        for (Product p : search("discount", "40", "20")) {
            // Percent off the sale price; for example, sale 2000 and offer 1500 give 25.
            float discount = (p.getSalePrice() - p.getOfferPrice()) * 100 / p.getSalePrice();
            // 19.5 leaves half a point of slack under 20; a product below 30 must also appear,
            // which could not happen if 40 had been sent.
            assertTrue(discount >= 19.5);
            belowThirty |= discount < 30;
        }
        assertTrue(belowThirty);
        // Brand values go in lower case; the six ids are the products expected for these two
        // brands.
        for (Product p : search("brand", "aster", "bloom")) {
            assertTrue(Arrays.asList("p201", "p202", "p203", "p204", "p205", "p206").contains(p.getProductId()));
        }
    }
}
