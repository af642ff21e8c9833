/*
 * Calls ApiConnector directly against the local server with no screen in between: a search
 * filtered by one brand facet, and an order that is created, given an item and read back.
 */
package com.calvetec.app.service;

import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiConnectorTest {

    /**
     * Runs once for the class; nothing here opens a screen, so no Host.finish follows.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.prepare();
    }

    @Test
    public void searchWithFacetReturnsOnlyMatchingProducts() {
        ProductResponse response = new ApiConnector().searchProducts("*", 0, 50,
                Collections.singletonMap("brandFilter", "Bloom"), "default", "desc", false, null);

        // Without this, an empty result would pass the brand loop with no product checked.
        assertFalse(response.getProductList().isEmpty());
        for (Product product : response.getProductList()) {
            assertEquals("Bloom", product.getBrand());
        }
    }

    @Test
    public void orderGivenAnItemReadsBackWithItAndItsTotal() {
        ApiConnector api = new ApiConnector();
        String token = api.getAccessToken();
        OrderResponse created = api.createOrder(token, "shopper-1", null, "560001");
        String orderId = created.getUniversalOrder().getOrderId();

        api.addItemToOrder(token, orderId, "p102", "p102-M", 2, "560001");
        OrderResponse order = api.getOrder(orderId, token);

        assertTrue(order.isSuccess());
        MerchantOrder merchantOrder = order.getUniversalOrder().getMerchantOrders().get(0);
        assertEquals("p102", merchantOrder.getOrderItems().get(0).getProductId());
        assertEquals(2, merchantOrder.getOrderItems().get(0).getQuantity());
        // Two units at 1299 each give an order value of 2598; the total must then equal that value
        // plus the merchant order's shipping cost.
        assertEquals(2 * 1299f, merchantOrder.getOrderValue(), 0.01);
        assertEquals(merchantOrder.getOrderValue() + merchantOrder.getShippingCost(), merchantOrder.getOrderTotal(), 0.01);
        assertNotNull(token);
    }
}
