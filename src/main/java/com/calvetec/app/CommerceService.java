package com.calvetec.app;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.Order;
import com.calvetec.app.pojo.OrderAmount;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.service.ApiConnector;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the shopper's order, its merchant orders and the shopper addresses.
 */
public class CommerceService {

    private BazaarDao orderStore = new BazaarDao();

    /**
     * Checks if the item being added to a merchant order is already present and merges it if so.
     * A new merchant order is created when the item's merchant has none yet.
     *
     * @return false if the order service could not be updated
     */
    public boolean addItemToOrder(SQLiteDatabase db, Order order, OrderItem orderItem) {
        // A null merchant order list is replaced by an empty one attached to the order, so later
        // adds land on the order itself.
        List<MerchantOrder> merchantOrders = order.getMerchantOrders();
        if (merchantOrders == null) {
            merchantOrders = new ArrayList<>();
            order.setMerchantOrders(merchantOrders);
        }

        MerchantOrder merchantOrder = null;
        int stage = 0;
        boolean itemFound = false;
        OrderItem existingItem = null;
        String orderId = null;
        String accessToken = null;
        for (MerchantOrder mo : merchantOrders) {
            // Merchants match by name. A merchant order with a null name throws here.
            if (mo.getMerchant().equals(orderItem.getMerchantName())) {
                stage = mo.getStage();
                merchantOrder = mo;
                orderId = mo.getOrderId();
                accessToken = mo.getAccessToken();

                // Match rule: the same product and SKU always merges. With a different SKU, a
                // given size or color that differs skips that line; otherwise the item still
                // merges. Example: same product, SKU A incoming, SKU B stored, no size or color
                // given: merged into the SKU B line.
                for (OrderItem oi : mo.getOrderItems()) {
                    if (orderItem.getProductId().equals(oi.getProductId())) {
                        if (orderItem.getSku().equals(oi.getSku())) {
                            itemFound = true;
                            existingItem = oi;
                            break;
                        }
                        else if (null != orderItem.getSkuSize() && !orderItem.getSkuSize().equals(oi.getSkuSize())) {
                            continue;
                        } else if (null != orderItem.getSkuColor() && !orderItem.getSkuColor().equals(oi.getSkuColor())) {
                            continue;
                        }

                        itemFound = true;
                        existingItem = oi;
                        break;
                    }
                }

                // Only the first merchant order with this name is searched.
                break;
            }
        }

        if (itemFound) {
            // On a merge the incoming item is not stored; only its quantity and subtotal are added
            // to the existing line.
            existingItem.setQuantity(existingItem.getQuantity() + orderItem.getQuantity());
            existingItem.setSubTotal(existingItem.getSubTotal() + orderItem.getSubTotal());
        } else {
            // Create a merchant order if required
            if (merchantOrder == null) {
                merchantOrder = new MerchantOrder();
                merchantOrder.setMerchant(orderItem.getMerchantName());
                merchantOrder.setOrderItems(new ArrayList<OrderItem>());
                order.getMerchantOrders().add(merchantOrder);
            }

            List<OrderItem> orderItems = merchantOrder.getOrderItems();
            orderItems.add(orderItem);
        }

        // Update merchant total amounts with the new order item
        merchantOrder.setDiscount(merchantOrder.getDiscount() + (orderItem.getSalePrice() - orderItem.getOfferPrice()) * orderItem.getQuantity());
        // Example: sale 100, offer 80, quantity 2 adds 40 discount, 200 order value and 160 order
        // total. These run even when the item was merged.
        merchantOrder.setOrderValue(merchantOrder.getOrderValue() + orderItem.getSalePrice() * orderItem.getQuantity());
        merchantOrder.setOrderTotal(merchantOrder.getOrderTotal() + orderItem.getOfferPrice() * orderItem.getQuantity());

        // Stage comes from an existing merchant order. A newly created one keeps stage 0 and is
        // never sent to the service here.
        Crashlytics.log("Current order stage: " + stage);

        // Synchronize the merchant order with the order service once it has been started
        if (stage >= 1) {
            ApiConnector apiService = new ApiConnector();
            int quantity = orderItem.getQuantity();
            OrderResponse orderResponse = apiService.addItemToOrder(accessToken, orderId, orderItem.getProductId(), orderItem.getSku(), quantity, null);

            if (orderResponse == null || !orderResponse.isSuccess() ||
                    orderResponse.getUniversalOrder() == null || orderResponse.getUniversalOrder().getMerchantOrders() == null) {
                // Returning here skips the database save, while the in-memory totals above stay
                // increased.
                return false;
            } else {
                // Take over the amounts of the matching merchant order from the order service
                for (MerchantOrder bkOrder : orderResponse.getUniversalOrder().getMerchantOrders()) {
                    // Service items and amounts replace the local ones only for the merchant
                    // matched by name. With no match the local totals stay.
                    if (bkOrder.getMerchant().equals(merchantOrder.getMerchant())) {
                        merchantOrder.setOrderItems(bkOrder.getOrderItems());
                        merchantOrder.setOrderTotal(bkOrder.getOrderTotal());
                        merchantOrder.setOrderValue(bkOrder.getOrderValue());
                        merchantOrder.setSavingsTotal(bkOrder.getSavingsTotal());

                        merchantOrder.setDiscount(bkOrder.getDiscount());
                        merchantOrder.setTax(bkOrder.getTax());
                        merchantOrder.setCoupons(bkOrder.getCoupons());

                        // Set the source items to the merchant name and orderId
                        for (OrderItem oi : merchantOrder.getOrderItems()) {
                            // Each service item is stamped with the local merchant name, access
                            // token and order id.
                            oi.setMerchantName(merchantOrder.getMerchant());
                            oi.setAccessToken(merchantOrder.getAccessToken());
                            oi.setOrderId(merchantOrder.getOrderId());
                        }
                    }
                }
            }
        }

        // Save the order to the database
        orderStore.saveOrder(db, order);

        return true;
    }

    /**
     * Loads order with all merchant and linked order items to present to the shopper.
     */
    public Order loadOrder(SQLiteDatabase db) {
        // Builds a fresh Order from the database; the result is never null.
        Order order = new Order();
        order.setMerchantOrders(orderStore.getMerchantOrders(db));

        // Remove merchants that have no items
        removeEmptyMerchants(order);

        // Compute order amounts and set on the order
        order.setAmount(calculateAmount(order));

        return order;
    }

    /**
     * Iterate over the merchant orders and remove those with no order items.
     */
    private void removeEmptyMerchants(Order order) {
        if (order == null || order.getMerchantOrders() == null) {
            return;
        }

        // The iterator's remove avoids the ConcurrentModificationException that removing from the
        // list inside a for-each would raise.
        Iterator<MerchantOrder> iterator = order.getMerchantOrders().iterator();
        while (iterator.hasNext()) {
            MerchantOrder merchant = iterator.next();
            if (merchant.getOrderItems() == null || merchant.getOrderItems().size() == 0) {
                Log.w("CommerceService", "Found no items for merchant: " + merchant.getMerchant());
                iterator.remove();
            }
        }
    }

    /**
     * Save a shopper address item to database.
     */
    public long saveAddress(SQLiteDatabase db, ShopperAddress shopperAddress) {
        return orderStore.saveShopperAddress(db, shopperAddress);
    }

    /**
     * Calculate order totals based on the amounts of the merchant orders.
     */
    public OrderAmount calculateAmount(Order order) {
        // Sums tax, shipping, discount, order total and order value over all merchants. A null or
        // empty list gives a default OrderAmount. Example: merchant totals 160 and 90 give an
        // order total of 250.
        OrderAmount amount = new OrderAmount();
        List<MerchantOrder> merchantOrders = order.getMerchantOrders();
        if (merchantOrders == null || merchantOrders.size() == 0) {
            return amount;
        }

        float tax = 0;
        float discount = 0;
        float orderTotal = 0;
        float orderValue = 0;
        float shipping = 0;
        
        for (MerchantOrder mo : merchantOrders) {
            tax += mo.getTax();
            shipping += mo.getShippingCost();
            discount += mo.getDiscount();
            orderTotal += mo.getOrderTotal();
            orderValue += mo.getOrderValue();
        }

        amount.setTax(tax);
        amount.setDiscount(discount);
        amount.setOrderTotal(orderTotal);
        amount.setOrderValue(orderValue);
        amount.setShipping(shipping);

        Crashlytics.log("Order total: " + amount.getOrderTotal() + ", order value: " + amount.getOrderValue());

        return amount;
    }

    /**
     * Completely delete the order items given the order item ID's.
     */
    public void deleteItems(SQLiteDatabase db, Integer[] idList) {
        // Delete the order items
        orderStore.deleteOrderItemsByIds(db, idList);

        // Remove empty merchants and update the order totals
        Order order = loadOrder(db);
        if (order != null) {
            removeEmptyMerchants(order);

            // Compute merchant level totals
            computeMerchantTotals(order);
        }

        // Finally save the order on the database
        orderStore.saveOrder(db, order);
    }

    /**
     * Updates all merchant level totals.
     *
     */
    private void computeMerchantTotals(Order order) {
        // Recomputes discount, order total and order value from the items only. Tax, shipping,
        // savings and coupons are left as they are. A null item list resets the three to 0.
        if (order == null || order.getMerchantOrders() == null) {
            return;
        }

        float discount;
        float orderTotal;
        float orderValue;
        for (MerchantOrder mo : order.getMerchantOrders()) {
            discount = 0;
            orderTotal = 0;
            orderValue = 0;

            if (mo.getOrderItems() != null) {
                for (OrderItem oi : mo.getOrderItems()) {
                    discount += (oi.getSalePrice() - oi.getOfferPrice()) * oi.getQuantity();
                    orderTotal += oi.getOfferPrice() * oi.getQuantity();
                    orderValue += oi.getSalePrice() * oi.getQuantity();
                }
            }

            mo.setDiscount(discount);
            mo.setOrderTotal(orderTotal);
            mo.setOrderValue(orderValue);
        }
    }

    /**
     * Fetch all shopper addresses for display in the application.
     */
    public List<ShopperAddress> loadAddresses(SQLiteDatabase db) {
        return orderStore.getShopperAddresses(db);
    }

    /**
     * Saves a merchant order separately.
     */
    public void saveMerchantOrder(SQLiteDatabase db, MerchantOrder merchantOrder) {
        try {
            // If insertMerchantOrder throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back. An SQLException is logged and passed on to the caller, as
            // other exceptions are, after the rollback.
            db.beginTransaction();

            // Save within a single transaction
            orderStore.insertMerchantOrder(db, merchantOrder);
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Crashlytics.logException(e);
            throw e;
        }
        finally {
            db.endTransaction();
        }
    }
}
