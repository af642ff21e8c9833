/*
 * Maps the app's model objects to and from a local SQLite database: merchants, the shopper profile
 * and addresses, per-merchant orders with their items, coupons and payment modes, categories,
 * search history and suggestions, the wish list, recently viewed products and queued events. The
 * class keeps no state, and every method except cursorToOrderItem works on the SQLiteDatabase the
 * caller passes in. Most writers wrap their steps in one transaction that commits only when no
 * SQLException is raised. Such exceptions are logged to Crashlytics and not rethrown, so a failing
 * reader returns what it had built, often null. Order rows link to their child rows by
 * merchant_name, and addresses link to merchant ids by address row id.
 */
package com.calvetec.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.calvetec.app.pojo.Category;
import com.calvetec.app.pojo.CategoryNode;
import com.calvetec.app.pojo.Coupon;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.Order;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.PaymentMode;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.Shopper;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.util.CryptoUtil;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BazaarDao {

    /**
     * Returns every merchant row keyed by name, or null when the query throws SQLException.
     * Columns are read by position, so the select list must stay in step with the getInt and
     * getString indexes below. A flag stored as an integer sets its property only when the value
     * is 1; for any other value the setter is not called, so the Merchant keeps its default.
     */
    public SimpleArrayMap<String, Merchant> getMerchants(SQLiteDatabase db) {
        SimpleArrayMap<String, Merchant> merchants = null;
        try (Cursor cursor = db.rawQuery("select name, logo, terms, privacy_policy, guest_checkout_enabled, checkout_mode, account_url, country, alternate_icon, rank, req_pin, login_using_mobile, is_mobile_password_required, is_location_required, login_not_supported from merchants", null)) {
            if (cursor.moveToFirst()) {
                // Sized to the row count so the map does not have to grow while it is filled.
                merchants = new SimpleArrayMap<>(cursor.getCount());
                do {
                    Merchant merchant = new Merchant();
                    merchant.setName(cursor.getString(0));
                    merchant.setLogo(cursor.getString(1));
                    merchant.setTermsConditions(cursor.getString(2));
                    merchant.setPrivacyPolicy(cursor.getString(3));
                    if (cursor.getInt(4) == 1) {
                        merchant.setGuestCheckoutEnabled(true);
                    }
                    merchant.setCheckoutMode(cursor.getString(5));
                    merchant.setAccountURL(cursor.getString(6));
                    merchant.setCountry(cursor.getString(7));
                    merchant.setAlternateIcon(cursor.getString(8));
                    merchant.setRank(cursor.getInt(9));
                    if (cursor.getInt(10) == 1) {
                        merchant.setRequirePincodeForAddToCart(true);
                    }
                    if (cursor.getInt(11) == 1) {
                        merchant.setLoginUsingMobile(true);
                    }
                    if (cursor.getInt(12) == 1) {
                        merchant.setMobilePasswordRequired(true);
                    }
                    if (cursor.getInt(13) == 1) {
                        merchant.setLocationRequired(true);
                    }
                    // The map holds a reference to this same object, so login_not_supported, set
                    // after the put, still reaches the stored merchant. If two rows share a name,
                    // only the later one stays in the map.
                    merchants.put(merchant.getName(), merchant);
                    merchant.setLoginNotSupported(cursor.getString(14));
                } while (cursor.moveToNext());
            } else {
                // An empty table gives an empty map, so null is left to mean that the query
                // failed.
                merchants = new SimpleArrayMap<>();
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return merchants;
    }

    /**
     * Resets the session fields of orders whose last_mod_time is more than 30 minutes old. The
     * cutoff is now minus 1,800,000 ms: with now = 10,000,000 the where clause matches rows whose
     * last_mod_time is below 8,200,000. Both updates run in one transaction, so the order rows and
     * the item ids change together or not at all.
     */
    public void clearStaleOrderTokens(SQLiteDatabase db) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // The cast to String selects the put(String, String) overload, which stores SQL NULL
            // in the column.
            values.put("universal_order_id", (String) null);
            values.put("access_token", (String) null);
            values.put("shopper_id", (String) null);
            // authenticated goes to 0, which getMerchantOrders reads back as false.
            values.put("authenticated", 0);
            values.put("stage", 0);
            // Orders untouched for more than 30 minutes lose their tokens
            int recordsChanged = db.update("orders", values, "last_mod_time < ?",
                    new String[]{Long.toString(now - (30 * 60 * 1000))});
            // When at least one order was reset, order_item_id is cleared on every row of
            // order_items, since this update has no where clause. Items of merchants whose orders
            // were not reset are cleared as well.
            if (recordsChanged > 0) {
                values = new ContentValues();
                values.put("order_item_id", (String) null);
                db.update("order_items", values, null, null);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error while removing order tokens", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes each merchant with CONFLICT_REPLACE in one transaction, so a row that clashes on a
     * unique constraint is replaced. Stored merchants that are missing from the array are left in
     * place. Booleans are stored as 1 or 0 so that getMerchants can test them against 1. A null
     * array throws NullPointerException, which this catch does not handle; the finally block then
     * ends the transaction without marking it successful.
     */
    public void saveMerchants(SQLiteDatabase db, Merchant[] merchants) {
        try {
            db.beginTransaction();
            for (Merchant merchant : merchants) {
                ContentValues values = new ContentValues();
                values.put("name", merchant.getName());
                values.put("logo", merchant.getLogo());
                values.put("terms", merchant.getTermsConditions());
                values.put("privacy_policy", merchant.getPrivacyPolicy());
                int value;
                if (merchant.isGuestCheckoutEnabled()) {
                    value = 1;
                } else {
                    value = 0;
                }
                values.put("guest_checkout_enabled", value);
                values.put("checkout_mode", merchant.getCheckoutMode());
                values.put("account_url", merchant.getAccountURL());
                values.put("country", merchant.getCountry());
                // The alternate_icon column is filled from getSquareIcon, and getMerchants reads
                // the same column back through setAlternateIcon.
                values.put("alternate_icon", merchant.getSquareIcon());
                values.put("rank", merchant.getRank());
                if (merchant.isRequirePincodeForAddToCart()) {
                    value = 1;
                } else {
                    value = 0;
                }
                values.put("req_pin", value);
                if (merchant.isLoginUsingMobile()) {
                    value = 1;
                } else {
                    value = 0;
                }
                values.put("login_using_mobile", value);
                if (merchant.isMobilePasswordRequired()) {
                    value = 1;
                } else {
                    value = 0;
                }
                values.put("is_mobile_password_required", value);
                if (merchant.isLocationRequired()) {
                    value = 1;
                } else {
                    value = 0;
                }
                values.put("is_location_required", value);
                values.put("login_not_supported", merchant.getLoginNotSupported());
                db.insertWithOnConflict("merchants", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting merchants", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the whole address book. Both tables are emptied first, and then each address is
     * inserted and linked, all inside one transaction, so a failure keeps the previous addresses.
     * A null array is accepted and leaves both tables empty once the transaction commits.
     */
    public void saveShopperAddresses(SQLiteDatabase db, ShopperAddress[] addresses) {
        try {
            db.beginTransaction();
            db.delete("address_merchant", null, null);
            db.delete("shopper_address", null, null);
            if (null != addresses) {
                for (ShopperAddress address : addresses) {
                    ContentValues values = new ContentValues();
                    values.put("line1", address.getAddress1());
                    values.put("line2", address.getAddress2());
                    values.put("city", address.getCity());
                    values.put("city_id", address.getCityId());
                    values.put("state", address.getState());
                    values.put("state_id", address.getStateId());
                    values.put("country", address.getCountry());
                    values.put("country_id", address.getCountryId());
                    values.put("pincode", address.getPincode());
                    values.put("mobile_number", address.getPhone());
                    values.put("email", address.getEmail());
                    values.put("first_name", address.getFirstName());
                    values.put("last_name", address.getLastName());
                    values.put("locality", address.getLocality());
                    values.put("locality_id", address.getLocalityId());
                    values.put("address_id", address.getAddressId());
                    // insert returns the new row id, or -1 when SQLite rejects the row, and that
                    // value becomes the link key for this address.
                    long rowId = db.insert("shopper_address", null, values);
                    // On this path each address gets one link, under the merchant name "shortlyst"
                    // with the address's own address_id. Any per-merchant ids the object carries
                    // are not written here, whereas saveShopperAddress writes them.
                    saveAddressMerchantId(db, rowId, "shortlyst", address.getAddressId());
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error overlaying addresses", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one address together with its per-merchant ids in one transaction and
     * returns the row id from insertWithOnConflict. The result stays 0 if an SQLException is
     * thrown before the insert returns, and it is -1 if SQLite reports a failed insert. A positive
     * result is the key that getMerchantAddressIds and deleteShopperAddresses take.
     */
    public long saveShopperAddress(SQLiteDatabase db, ShopperAddress address) {
        long rowId = 0;
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("line1", address.getAddress1());
            values.put("line2", address.getAddress2());
            values.put("city", address.getCity());
            values.put("city_id", address.getCityId());
            values.put("state", address.getState());
            values.put("state_id", address.getStateId());
            values.put("country", address.getCountry());
            values.put("country_id", address.getCountryId());
            values.put("pincode", address.getPincode());
            values.put("mobile_number", address.getPhone());
            values.put("email", address.getEmail());
            values.put("first_name", address.getFirstName());
            values.put("last_name", address.getLastName());
            values.put("locality", address.getLocality());
            values.put("locality_id", address.getLocalityId());
            values.put("address_id", address.getAddressId());
            // An id of 0 means the address has no row yet, so the column is left out and SQLite
            // assigns one. A nonzero id is written so that CONFLICT_REPLACE can overwrite a stored
            // row that has that id.
            if (0 != address.getId()) {
                values.put("id", address.getId());
            }
            rowId = db.insertWithOnConflict("shopper_address", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Links are keyed by the row id returned above, which a new address gets from SQLite.
            HashMap<String, String> merchantAddressIds = address.getMerchantAddressIds();
            if (null != merchantAddressIds) {
                // Each map entry becomes one address_merchant row keyed by rowId. Links already
                // stored for merchants that are not in the map are not removed here.
                for (String merchantName : merchantAddressIds.keySet()) {
                    saveAddressMerchantId(db, rowId, merchantName, merchantAddressIds.get(merchantName));
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting address", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Writes one link from an address row id to a merchant's own id for that address, replacing
     * any row that clashes on a unique constraint. It opens no transaction of its own, so when
     * saveShopperAddress or saveShopperAddresses calls it, it commits with theirs. Its catch
     * swallows SQLException, so the caller still reaches setTransactionSuccessful.
     */
    public void saveAddressMerchantId(SQLiteDatabase db, long id, String merchant, String addressId) {
        ContentValues values = new ContentValues();
        try {
            values.put("id", id);
            values.put("merchant_name", merchant);
            values.put("address_id", addressId);

            db.insertWithOnConflict("address_merchant", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting merchant address id", exception);
            Crashlytics.logException(exception);
        }
    }

    /**
     * Loads all stored addresses, or returns null when the table is empty or the query fails. Each
     * address gets its merchant id map through a second query run per row. The select list reads
     * pincode before country, so the indexes below follow that order and not the order used when
     * saving.
     */
    public List<ShopperAddress> getShopperAddresses(SQLiteDatabase db) {
        List<ShopperAddress> addresses = null;
        try (Cursor cursor = db.rawQuery("select id, line1, line2, city, city_id, state, state_id, pincode, country, country_id, mobile_number, email, first_name, last_name, locality, locality_id, address_id from shopper_address", null)) {
            if (cursor.moveToFirst()) {
                addresses = new ArrayList<>();
                do {
                    ShopperAddress address = new ShopperAddress();
                    // The row id read here is the key for the link lookup below and for
                    // deleteShopperAddresses.
                    address.setId(cursor.getLong(0));
                    address.setAddress1(cursor.getString(1));
                    address.setAddress2(cursor.getString(2));
                    address.setCity(cursor.getString(3));
                    address.setCityId(cursor.getString(4));
                    address.setState(cursor.getString(5));
                    address.setStateId(cursor.getString(6));
                    address.setPincode(cursor.getString(7));
                    address.setCountry(cursor.getString(8));
                    address.setCountryId(cursor.getString(9));
                    address.setPhone(cursor.getString(10));
                    address.setEmail(cursor.getString(11));
                    address.setFirstName(cursor.getString(12));
                    address.setLastName(cursor.getString(13));
                    address.setLocality(cursor.getString(14));
                    address.setLocalityId(cursor.getString(15));
                    address.setAddressId(cursor.getString(16));
                    address.setMerchantAddressIds(getMerchantAddressIds(db, address.getId()));
                    addresses.add(address);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return addresses;
    }

    /**
     * Returns a map from merchant name to that merchant's id for one address row. The result is
     * never null: it is empty when there are no links or the query fails. If two rows have the
     * same merchant name, the value read last is kept.
     */
    public HashMap<String, String> getMerchantAddressIds(SQLiteDatabase db, long id) {
        HashMap<String , String> merchantAddressIds = new HashMap<String, String>();
        try (Cursor cursor = db.rawQuery("select merchant_name, address_id from address_merchant where id = ?", new String[]{Long.toString(id)})) {
            if (cursor.moveToFirst()) {
                do {
                    merchantAddressIds.put(cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return merchantAddressIds;
    }

    /**
     * Removes each address and its links by row id in one transaction, so a failure partway leaves
     * all of them in place. An id that matches no row simply deletes nothing.
     */
    public void deleteShopperAddresses(SQLiteDatabase db, long[] addressIds) {
        try {
            db.beginTransaction();
            for (long id : addressIds) {
                db.delete("address_merchant", "id = ?", new String[]{Long.toString(id)});
                db.delete("shopper_address", "id = ?", new String[]{Long.toString(id)});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the signed-in shopper as the only profile row. The table is cleared and the new row
     * inserted in one transaction, so a failed insert leaves the previous profile in place.
     * last_mod_time is stamped with the current time in epoch milliseconds.
     */
    public void saveShopper(SQLiteDatabase db, Shopper shopper) {
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            values.put("shopper_id", shopper.getShopperId());
            values.put("email", shopper.getLogonId());
            // A password has three outcomes. A given password is encrypted through CryptoUtil.
            // With no password and a provider other than "shortlyst", the column gets an empty
            // string. With no password and a null or "shortlyst" provider, the column stays null.
            String password = shopper.getPassword();
            if (null != password) {
                password = CryptoUtil.getInstance().encrypt(password);
            } else {
                if (null != shopper.getProvider() && !"shortlyst".equals(shopper.getProvider())) {
                    password = "";
                }
            }
            values.put("password", password);
            values.put("first_name", shopper.getFirstName());
            values.put("last_name", shopper.getLastName());
            values.put("gender", shopper.getGender());
            values.put("last_mod_time",  Calendar.getInstance().getTimeInMillis());
            values.put("provider", shopper.getProvider());
            // Deleting before inserting keeps at most one row, and that is the row getShopper
            // reads with limit 1.
            db.delete("profile", null, null);
            db.insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting user", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties profile without a transaction; once this succeeds, getShopper returns null.
     */
    public void clearProfile(SQLiteDatabase db) {
        try {
            db.delete("profile", null, null);
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
    }

    /**
     * Reads the first profile row into a Shopper, or returns null when there is no row or the
     * query fails. saveShopper writes neither mobile_number nor profile_picture, and it deletes
     * the old row first. Right after a saveShopper, those two columns therefore hold null or the
     * table's default.
     */
    public Shopper getShopper(SQLiteDatabase db) {
        Shopper shopper = null;
        try (Cursor cursor = db.rawQuery("select shopper_id, email, password, first_name, last_name, mobile_number, gender, provider, profile_picture from profile limit 1", null)) {
            if (cursor.moveToFirst()) {
                shopper = new Shopper();
                shopper.setShopperId(cursor.getString(0));
                shopper.setLogonId(cursor.getString(1));
                String password = cursor.getString(2);
                // Null and empty values skip decryption, so the empty string that saveShopper
                // stores for other-provider sign-ins comes back unchanged.
                if (null != password && !password.isEmpty()) {
                    CryptoUtil cryptoUtil = CryptoUtil.getInstance();
                    password = cryptoUtil.decrypt(password);
                }
                shopper.setPassword(password);
                shopper.setFirstName(cursor.getString(3));
                shopper.setLastName(cursor.getString(4));
                shopper.setPhone(cursor.getString(5));
                shopper.setGender(cursor.getString(6));
                shopper.setProvider(cursor.getString(7));
                shopper.setProfileImageURL(cursor.getString(8));
            }
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error getting shopper from db", exception);
            Crashlytics.logException(exception);
        }
        return shopper;
    }

    /**
     * Replaces every stored merchant order with those in order, inside one transaction. Items and
     * orders are cleared for all merchants here. Coupons and payment modes are cleared per
     * merchant by insertMerchantOrder, so only the merchants present in the new order have those
     * rows rewritten. When getMerchantOrders is null, the orders and items tables end up empty.
     */
    public void saveOrder(SQLiteDatabase db, Order order) {
        try {
            db.beginTransaction();
            db.delete("order_items", null, null);
            db.delete("orders", null, null);
            if (null != order.getMerchantOrders()) {
                for (MerchantOrder merchantOrder : order.getMerchantOrders()) {
                    // insertMerchantOrder catches its own SQLException, so a failing merchant does
                    // not stop the loop and the outer transaction still commits.
                    insertMerchantOrder(db, merchantOrder);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error overlaying order", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Refreshes the stored totals for order's merchant and replaces its coupon rows. Items,
     * payment modes, tokens and stage stay as stored. Setting last_mod_time to now restarts the
     * 30-minute window that clearStaleOrderTokens checks. If no orders row has that merchant_name,
     * the update changes nothing, but the coupon rows are still written.
     */
    public void updateOrder(SQLiteDatabase db, MerchantOrder order) {
        ContentValues values = new ContentValues();
        values.put("order_total", order.getOrderTotal());
        values.put("order_value", order.getOrderValue());
        values.put("shipping_cost", order.getShippingCost());
        values.put("savings_total", order.getSavingsTotal());
        values.put("discount", order.getDiscount());
        values.put("tax", order.getTax());
        values.put("last_mod_time",  Calendar.getInstance().getTimeInMillis());
        try {
            db.beginTransaction();
            db.update("orders", values, "merchant_name = ?", new String[]{order.getMerchant()});
            db.delete("order_coupons", "merchant_name = ?", new String[]{order.getMerchant()});
            if (null != order.getCoupons()) {
                for (Coupon coupon : order.getCoupons()) {
                    // Only the coupon code is kept. getCoupons fills in the order id, access token
                    // and merchant when it reads the rows back.
                    values = new ContentValues();
                    values.put("merchant_name", order.getMerchant());
                    values.put("coupon", coupon.getCouponCode());
                    db.insertWithOnConflict("order_coupons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error updating order with new total");
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes one merchant order and its child rows: first the orders row, then the items, coupons
     * and payment modes for the same merchant_name. Each child table is cleared for that merchant
     * before it is refilled, so the stored rows match the object's lists. The only transaction it
     * opens is inside deleteOrderItemsByMerchant, so callers that need all of this to succeed or
     * fail together wrap it in their own transaction, as saveOrder does.
     */
    public void insertMerchantOrder(SQLiteDatabase db, MerchantOrder order) {
        try {
            ContentValues values = new ContentValues();
            values.put("universal_order_id", order.getOrderId());
            values.put("shopper_id", order.getShopperId());
            values.put("access_token", order.getAccessToken());
            values.put("merchant_name", order.getMerchant());
            values.put("order_value", order.getOrderValue());
            values.put("order_total", order.getOrderTotal());
            values.put("shipping_cost", order.getShippingCost());
            values.put("savings_total", order.getSavingsTotal());
            values.put("discount", order.getDiscount());
            values.put("tax", order.getTax());
            if (order.isAuthenticated()) {
                values.put("authenticated", 1);
            } else {
                values.put("authenticated", 0);
            }
            if (order.isGuest()) {
                values.put("is_guest", 1);
            } else {
                values.put("is_guest", 0);
            }
            values.put("stage", order.getStage());
            // Stamped with the current time, so this order counts as fresh for
            // clearStaleOrderTokens.
            values.put("last_mod_time",  Calendar.getInstance().getTimeInMillis());

            // CONFLICT_REPLACE replaces a row that clashes on a unique constraint of orders, so
            // writing the same key again does not raise a constraint error.
            db.insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            // This opens a nested transaction. Under Android's nesting rules it commits only when
            // the outermost transaction does, and if it ends without being marked successful the
            // whole outer transaction rolls back.
            deleteOrderItemsByMerchant(db, order.getMerchant());
            List<OrderItem> orderItems = order.getOrderItems();
            // A null or empty item list leaves the merchant with no items after the delete above.
            if (null != orderItems && orderItems.size() > 0) {
                for (OrderItem orderItem : orderItems) {
                    insertOrderItem(db, orderItem);
                }
            }
            // Coupon and payment rows for the merchant are deleted and then rewritten, so null
            // lists leave none stored for it.
            db.delete("order_coupons", "merchant_name = ?", new String[]{order.getMerchant()});
            if (null != order.getCoupons()) {
                for (Coupon coupon : order.getCoupons()) {
                    values = new ContentValues();
                    values.put("merchant_name", order.getMerchant());
                    values.put("coupon", coupon.getCouponCode());
                    db.insertWithOnConflict("order_coupons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.delete("order_pay", "merchant_name = ?", new String[]{order.getMerchant()});
            if (null != order.getPaymentModes()) {
                for (PaymentMode paymentMode : order.getPaymentModes()) {
                    values = new ContentValues();
                    values.put("merchant_name", order.getMerchant());
                    values.put("name", paymentMode.getName());
                    values.put("code", paymentMode.getCode());
                    values.put("url", paymentMode.getUrl());
                    values.put("notes", paymentMode.getNotes());
                    db.insertWithOnConflict("order_pay", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting order", exception);
            Crashlytics.logException(exception);
        }
    }

    /**
     * Replaces the featured categories in one transaction. A null list throws
     * NullPointerException, which is not caught here; the finally block then ends the transaction
     * unmarked, so the delete is rolled back.
     */
    public void saveFeaturedCategories(SQLiteDatabase db, List<Category> categories) {
        try {
            db.beginTransaction();
            db.delete("featured_category", null, null);
            for (Category category : categories) {
                ContentValues values = new ContentValues();
                values.put("gender", category.getGender());
                values.put("division", category.getDivision());
                values.put("category", category.getCategory());
                values.put("icon", category.getIcon());
                db.insertWithOnConflict("featured_category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting featured categories", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the stored featured categories in the order the table yields them, or null when
     * there are none or the query fails.
     */
    public ArrayList<Category> getFeaturedCategories(SQLiteDatabase db) {
        ArrayList<Category> categories = null;
        try (Cursor cursor = db.rawQuery("select gender, division, category, icon from featured_category", null)) {
            if (cursor.moveToFirst()) {
                categories = new ArrayList<>(cursor.getCount());
                do {
                    Category category = new Category();
                    category.setGender(cursor.getString(0));
                    category.setDivision(cursor.getString(1));
                    category.setCategory(cursor.getString(2));
                    category.setIcon(cursor.getString(3));
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return categories;
    }

    /**
     * Writes one item row. An id of 0 leaves the column out so SQLite assigns one, while a nonzero
     * id lets CONFLICT_REPLACE overwrite the stored item that has it. There is no transaction here
     * and SQLException is swallowed, so a caller inside a transaction keeps going. The columns
     * written match those cursorToOrderItem reads; access token and order id are not stored.
     */
    public void insertOrderItem(SQLiteDatabase db, OrderItem orderItem) {
        try {
            ContentValues values  = new ContentValues();
            values.put("product_id", orderItem.getProductId());
            values.put("sku_id", orderItem.getSku());
            values.put("qty", orderItem.getQuantity());
            values.put("sub_total", orderItem.getSubTotal());
            values.put("sku_size", orderItem.getSkuSize());
            values.put("sku_color", orderItem.getSkuColor());
            values.put("merchant_name", orderItem.getMerchantName());
            values.put("product_image_url", orderItem.getImage());
            values.put("product_name", orderItem.getName());
            values.put("order_item_id", orderItem.getOrderItemId());
            values.put("sale_price", orderItem.getSalePrice());
            values.put("offer_price", orderItem.getOfferPrice());
            values.put("shipping_cost", orderItem.getShippingCost());
            values.put("err_code", orderItem.getErrCode());
            if (0 != orderItem.getId()) {
                values.put("id", orderItem.getId());
            }
            db.insertWithOnConflict("order_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException exception) {
                Log.e("BazaarDAO", "Error adding item to order_items table", exception);
                Crashlytics.logException(exception);
        }
    }

    /**
     * Removes all items of one merchant in its own transaction. When a caller already has a
     * transaction open, as in insertMerchantOrder, this one nests inside it.
     */
    public void deleteOrderItemsByMerchant(SQLiteDatabase db, String merchant) {
        try {
            db.beginTransaction();
            db.delete("order_items", "merchant_name = ?", new String[]{merchant});
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes items by row id in one transaction. It returns early with a warning when ids is null
     * or empty. Each id is bound as text through toString, so an id of 42 is passed as "42".
     */
    public void deleteOrderItemsByIds(SQLiteDatabase db, Integer[] ids) {
        if (null == ids || 0 == ids.length) {
            Log.w("BazaarDAO", "Got null item ids to delete");
            return;
        }
        try {
            db.beginTransaction();
            for (Integer id : ids) {
                db.delete("order_items", "id = ?", new String[]{id.toString()});
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes everything stored for one merchant from the four order tables in one transaction, so
     * a failure leaves all four untouched. Every delete matches on merchant_name, so the same args
     * array serves all of them.
     */
    public void deleteMerchantOrder(SQLiteDatabase db, String merchant) {
        try {
            db.beginTransaction();
            String[] args = new String[]{merchant};
            db.delete("orders", "merchant_name = ?", args);
            db.delete("order_items", "merchant_name = ?", args);
            db.delete("order_coupons", "merchant_name = ?", args);
            db.delete("order_pay", "merchant_name = ?", args);
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the table that maps categories to checksums with the map's entries, in one
     * transaction. Each key becomes one row. insert signals a rejected row by returning -1 rather
     * than throwing, so one bad row does not abort the others.
     */
    public void saveCategoryChecksums(SQLiteDatabase db, HashMap<String, String> checksums) {
        try {
            db.beginTransaction();
            db.delete("category_checksums", null, null);
            for (String category : checksums.keySet()) {
                ContentValues values = new ContentValues();
                values.put("category", category);
                values.put("checksum", checksums.get(category));
                db.insert("category_checksums", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the category tree in one transaction. Each node's own id goes into _id and its
     * parent's id into parent, so the tree is stored as a flat list that getCategories reads back
     * in the same shape.
     */
    public void saveCategories(SQLiteDatabase db, List<CategoryNode> categories) {
        try {
            db.beginTransaction();
            db.delete("categories", null, null);
            for (CategoryNode category : categories) {
                ContentValues values = new ContentValues();
                values.put("_id", category.getId());
                values.put("name", category.getName());
                values.put("type", category.getType());
                values.put("parent", category.getParent());
                values.put("icon", category.getIcon());
                db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting categories", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns all category nodes as a flat list, each carrying its parent id, or null when the
     * table is empty or the query fails. No tree is built here.
     */
    public ArrayList<CategoryNode> getCategories(SQLiteDatabase db) {
        ArrayList<CategoryNode> categories = null;
        try (Cursor cursor = db.rawQuery("select _id, name, type, parent, icon from categories", null)) {
            if (cursor.moveToFirst()) {
                categories = new ArrayList<>(cursor.getCount());
                do {
                    CategoryNode category = new CategoryNode();
                    category.setId(cursor.getInt(0));
                    category.setName(cursor.getString(1));
                    category.setType(cursor.getString(2));
                    category.setParent(cursor.getInt(3));
                    category.setIcon(cursor.getString(4));
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return categories;
    }

    /**
     * Records one search string with CONFLICT_REPLACE, so a string that clashes on a unique
     * constraint replaces its old row instead of failing.
     */
    public void insertSearchString(SQLiteDatabase db, String searchString) {
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            values.put("search_string", searchString);
            db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting merchant address id", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the distinct stored search strings, or null when there are none or the query fails.
     * The array is sized from the cursor count, which for a distinct query already equals the
     * number of unique strings, so every slot is filled.
     */
    public String[] getSearchHistory(SQLiteDatabase db) {
        String[] searchHistory = null;
        try (Cursor cursor = db.rawQuery("select distinct search_string from search_history", null)) {
            if (cursor.moveToFirst()) {
                searchHistory = new String[cursor.getCount()];
                int i = 0;
                do {
                    searchHistory[i++] = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return searchHistory;
    }

    /**
     * Adds one product to the wish list or refreshes it. last_mod_time is stored as the text of
     * Date.toString, not as epoch milliseconds like the order and profile timestamps.
     */
    public void addToWishList(SQLiteDatabase db, String productId) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("product_id", productId);
            values.put("last_mod_time", Calendar.getInstance().getTime().toString());
            db.insertWithOnConflict("wish_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.log("BazaarDAO Error adding product: " + productId + " to wishlist");
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the product's rows in a transaction; a product that is not on the list changes
     * nothing.
     */
    public void removeFromWishList(SQLiteDatabase db, String productId) {
        try {
            db.beginTransaction();
            db.delete("wish_list", "product_id = ?", new String[]{productId});
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error deleting product: " + productId + " to wishlist", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites the whole wish list with productIds in one transaction, and null clears it. Rows
     * written here get no last_mod_time from this method.
     */
    public void replaceWishList(SQLiteDatabase db, String[] productIds) {
        try {
            db.beginTransaction();
            db.delete("wish_list", null, null);
            if (null != productIds) {
                for (String productId : productIds) {
                    ContentValues values = new ContentValues();
                    values.put("product_id", productId);
                    db.insert("wish_list", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error overlaying whishlist", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the wished product ids. The set is empty rather than null when there are none or the
     * query fails, and duplicate ids collapse into one entry.
     */
    public Set<String> getWishList(SQLiteDatabase db) {
        Set<String> products = new HashSet<>();
        try (Cursor cursor = db.rawQuery("select product_id from wish_list order by last_mod_time desc", null)) {
            if (cursor.moveToFirst()) {
                do {
                    products.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error getting products from wishlist", exception);
            Crashlytics.logException(exception);
        }
        return products;
    }

    /**
     * Appends a batch of events to the queue in one transaction. insert signals a failed row by
     * returning -1 instead of throwing, so one bad event is skipped without discarding the rest.
     * The event's action id is stored in event_type, which getMiraEvents maps back through
     * setActionId.
     */
    public void saveMiraEvents(SQLiteDatabase db, MiraEvent[] miraEvents) {
        try {
            db.beginTransaction();
            ContentValues values;
            for (MiraEvent event : miraEvents) {
                values = new ContentValues();
                values.put("event_time", event.getEventTime());
                values.put("client_id", event.getClientId());
                values.put("category", event.getCategory());
                values.put("publisher_id", event.getPublisherId());
                values.put("placement_id", event.getPlacementId());
                values.put("event_type", event.getActionId());
                values.put("shopper_id", event.getShopperId());
                values.put("product_id", event.getProductId());
                values.put("campaign_id", event.getCampaignId());
                values.put("inspiration_id", event.getInspirationId());
                values.put("merchant", event.getMerchant());
                values.put("order_id", event.getOrderId());
                values.put("data", event.getData());
                values.put("order_handle", event.getOrderHandle());
                db.insert("mira_events", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("BazaarDAO", "Error persisting mira event", exception);
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads one page of queued events in event_id order, or returns null when the page is empty or
     * the query fails. With offset 0 and limit 50 it returns the first 50 rows, and offset 50
     * gives the next 50. Events deleted between calls move later rows forward, so a caller that
     * deletes each page after using it can keep reading at offset 0.
     */
    public List<MiraEvent> getMiraEvents(SQLiteDatabase db, int offset, int limit) {
        List<MiraEvent> events = null;
        MiraEvent event;
        try (Cursor cursor = db.rawQuery("select event_id, event_time, client_id, category, publisher_id, placement_id, event_type, shopper_id, product_id, campaign_id, inspiration_id, merchant, order_id, data, order_handle from mira_events order by event_id limit ? offset ?",
                    new String[] {Integer.toString(limit), Integer.toString(offset)})) {
            if (cursor.moveToFirst()) {
                events = new ArrayList<>(cursor.getCount());
                do {
                    event = new MiraEvent();
                    // The event is added to the list before its fields are set. The list holds the
                    // reference, so the values set below still appear in the result.
                    events.add(event);
                    event.setId(cursor.getLong(0));
                    event.setEventTime(cursor.getLong(1));
                    event.setClientId(cursor.getString(2));
                    event.setCategory(cursor.getString(3));
                    event.setPublisherId(cursor.getString(4));
                    event.setPlacementId(cursor.getString(5));
                    event.setActionId(cursor.getString(6));
                    event.setShopperId(cursor.getString(7));
                    event.setProductId(cursor.getString(8));
                    event.setCampaignId(cursor.getString(9));
                    event.setInspirationId(cursor.getString(10));
                    event.setMerchant(cursor.getString(11));
                    event.setOrderId(cursor.getString(12));
                    event.setData(cursor.getString(13));
                    event.setOrderHandle(cursor.getString(14));
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return events;
    }

    /**
     * Removes events by the event_id values that getMiraEvents put into each event's id. It works
     * in one transaction, so either all listed events are deleted or none are.
     */
    public void deleteMiraEvents(SQLiteDatabase db, List<Long> ids) {
        try {
            db.beginTransaction();
            for (Long id : ids) {
                db.delete("mira_events", "event_id = ?", new String[]{id.toString()});
            }
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns a merchant's stored payment modes, or null when it has none or the query fails.
     * getMerchantOrders calls it once for each order.
     */
    private ArrayList<PaymentMode> getPaymentModes(SQLiteDatabase db, String merchant) {
        ArrayList<PaymentMode> payModes = null;
        PaymentMode payMode;
        try (Cursor cursor = db.rawQuery("select name, code, url, notes from order_pay where merchant_name = ?",
                    new String[] {merchant})) {
            if (cursor.moveToFirst()) {
                payModes = new ArrayList<>(cursor.getCount());
                do {
                    payMode = new PaymentMode();
                    payMode.setName(cursor.getString(0));
                    payMode.setCode(cursor.getString(1));
                    payMode.setUrl(cursor.getString(2));
                    payMode.setNotes(cursor.getString(3));
                    payModes.add(payMode);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return payModes;
    }

    /**
     * Rebuilds a merchant's coupons from order_coupons, which keeps only the code. The order id,
     * access token and merchant name are copied in from the arguments. Returns null when the
     * merchant has no coupons or the query fails.
     */
    private Coupon[] getCoupons(SQLiteDatabase db, String merchant, String orderId, String accessToken) {
        Coupon[] coupons = null;
        try (Cursor cursor = db.rawQuery("select coupon from order_coupons where merchant_name = ?",
                    new String[] {merchant})) {
            if (cursor.moveToFirst()) {
                // The array is sized from the count, and i advances once per row, so every slot is
                // filled.
                coupons = new Coupon[cursor.getCount()];
                int i = 0;
                do {
                    coupons[i] = new Coupon();
                    coupons[i].setCouponCode(cursor.getString(0));
                    coupons[i].setOrderId(orderId);
                    coupons[i].setAccessToken(accessToken);
                    coupons[i].setMerchant(merchant);
                    i++;
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return coupons;
    }

    /**
     * Rebuilds every stored merchant order, sorted by merchant name, together with its items,
     * coupons and payment modes. Each of those three is fetched by merchant_name in its own query,
     * so n orders cost 3n + 1 queries. Returns null when there are no orders or the top-level
     * query fails. A failing child query leaves only that child null or partial.
     */
    public List<MerchantOrder> getMerchantOrders(SQLiteDatabase db) {
        List<MerchantOrder> merchantOrders = null;
        try (Cursor cursor = db.rawQuery("select shopper_id, access_token, merchant_name, order_value, shipping_cost, order_total, " +
                    "savings_total, tax, authenticated, is_guest, stage, universal_order_id, discount, last_mod_time from " +
                    "orders order by merchant_name", null)) {
            // Leaves a breadcrumb with the query text, so a later Crashlytics report shows that
            // this read ran.
            Crashlytics.log("BazaarDAO Executing query: select shopper_id, access_token, merchant_name, order_value, shipping_cost, order_total, " +
                    "savings_total, tax, authenticated, is_guest, stage, universal_order_id, discount, last_mod_time from " +
                    "orders order by merchant_name");
            if (cursor.moveToFirst()) {
                merchantOrders = new ArrayList<>(cursor.getCount());
                do {
                    MerchantOrder merchantOrder = new MerchantOrder();
                    merchantOrder.setShopperId(cursor.getString(0));
                    merchantOrder.setAccessToken(cursor.getString(1));
                    merchantOrder.setMerchant(cursor.getString(2));
                    merchantOrder.setOrderValue(cursor.getFloat(3));
                    merchantOrder.setShippingCost(cursor.getFloat(4));
                    merchantOrder.setOrderTotal(cursor.getFloat(5));
                    merchantOrder.setSavingsTotal(cursor.getFloat(6));
                    merchantOrder.setTax(cursor.getFloat(7));
                    // Column 11 holds universal_order_id. It is read ahead of the flags because
                    // getOrderItems, on the next line, needs the order id.
                    merchantOrder.setOrderId(cursor.getString(11));
                    merchantOrder.setOrderItems(getOrderItems(db, merchantOrder.getMerchant(), merchantOrder.getOrderId(), merchantOrder.getAccessToken()));
                    // authenticated and is_guest are true only for the stored value 1, matching
                    // the 1 or 0 that insertMerchantOrder writes.
                    if (cursor.getInt(8) == 1) {
                        merchantOrder.setAuthenticated(true);
                    } else {
                        merchantOrder.setAuthenticated(false);
                    }
                    if (cursor.getInt(9) == 1) {
                        merchantOrder.setGuest(true);
                    } else {
                        merchantOrder.setGuest(false);
                    }
                    merchantOrder.setStage(cursor.getInt(10));
                    merchantOrder.setDiscount(cursor.getFloat(12));
                    // last_mod_time comes back as the epoch milliseconds written on insert or
                    // update, the same value clearStaleOrderTokens compares with its cutoff.
                    merchantOrder.setLastModifiedTime(cursor.getLong(13));
                    merchantOrder.setCoupons(getCoupons(db, merchantOrder.getMerchant(), merchantOrder.getOrderId(), merchantOrder.getAccessToken()));
                    merchantOrder.setPaymentModes(getPaymentModes(db, merchantOrder.getMerchant()));
                    merchantOrders.add(merchantOrder);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return merchantOrders;
    }

    /**
     * Returns one merchant's items sorted by product_id, or null when there are none or the query
     * fails. order_items does not store the order id or access token, so each item is stamped with
     * the values passed in. orderId is only copied onto the items and is not used in the query.
     */
    public List<OrderItem> getOrderItems(SQLiteDatabase db, String merchant, String orderId, String accessToken) {
        List<OrderItem> orderItems = null;
        try (Cursor cursor = db.rawQuery("select id, order_item_id, product_id, sku_id, qty, sub_total, sale_price, offer_price, " +
                    "shipping_cost, sku_size, sku_color, merchant_name, product_image_url, product_name,err_code from order_items where " +
                    "merchant_name = ? order by product_id", new String[]{merchant})) {
            Crashlytics.log("BazaarDAO Executing query: select id, order_item_id, product_id, sku_id, qty, sub_total, sale_price, offer_price, " +
                    "shipping_cost, sku_size, sku_color, merchant_name, product_image_url, product_name,err_code from order_items where " +
                    "merchant_name = ? order by product_id with merchant: " + merchant);
            if (cursor.moveToFirst()) {
                orderItems = new ArrayList<>(cursor.getCount());
                do {
                    OrderItem orderItem = cursorToOrderItem(cursor);
                    orderItem.setAccessToken(accessToken);
                    orderItem.setOrderId(orderId);
                    orderItems.add(orderItem);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return orderItems;
    }

    /**
     * Maps the cursor's current row to an OrderItem by column position and does not move the
     * cursor. It depends on the exact column order of the select in getOrderItems, so any other
     * cursor passed in must list the same fifteen columns in the same order.
     */
    public OrderItem cursorToOrderItem(Cursor cursor) {
        OrderItem orderItem = new OrderItem();

        orderItem.setId(cursor.getInt(0));
        orderItem.setOrderItemId(cursor.getString(1));
        orderItem.setProductId(cursor.getString(2));
        orderItem.setSku(cursor.getString(3));
        orderItem.setQuantity(cursor.getInt(4));
        orderItem.setSubTotal(cursor.getFloat(5));
        orderItem.setSalePrice(cursor.getFloat(6));
        orderItem.setOfferPrice(cursor.getFloat(7));
        orderItem.setShippingCost(cursor.getFloat(8));
        orderItem.setSkuSize(cursor.getString(9));
        orderItem.setSkuColor(cursor.getString(10));
        orderItem.setMerchantName(cursor.getString(11));
        orderItem.setImage(cursor.getString(12));
        orderItem.setName(cursor.getString(13));
        orderItem.setErrCode(cursor.getInt(14));

        return orderItem;
    }

    /**
     * Replaces the suggestion table with the map's entries in one transaction. One precompiled
     * insert statement is reused for every row. The facet that keeps a shared suggestion is
     * whichever key the HashMap's iteration reaches first.
     */
    public void saveSearchSuggestions(SQLiteDatabase db, HashMap<String, String[]> suggestionMap) {
        long start = Calendar.getInstance().getTimeInMillis();
        Set<String> suggestionSet = new HashSet<>();
        try {
            db.beginTransaction();
            db.execSQL("delete from search_suggestions");
            SQLiteStatement statement = db.compileStatement("insert into search_suggestions(_id, facet, suggestion) values (?,?,?)");
            // _id starts at 1 and advances only when a row is written. If keys are iterated as
            // brand and then color, {brand: [a, b], color: [b, c]} yields (1, brand, a), (2,
            // brand, b), (3, color, c).
            int i = 1;
            for (String suggestionType : suggestionMap.keySet()) {
                String[] suggestions = suggestionMap.get(suggestionType);
                for (String suggestion : suggestions) {
                    // A suggestion is stored only once, under the first facet it appears in
                    if (suggestionSet.contains(suggestion)) {
                        continue;
                    }
                    // Clears the previous row's values before the next three are bound.
                    statement.clearBindings();
                    statement.bindLong(1, i);
                    statement.bindString(2, suggestionType);
                    statement.bindString(3, suggestion);
                    // An SQLException here leaves the loop, and the delete above is rolled back
                    // together with the rows already inserted.
                    statement.execute();
                    suggestionSet.add(suggestion);
                    i++;
                }
            }
            statement.close();
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        } finally {
            db.endTransaction();
            // Logged in finally, so the elapsed milliseconds are recorded whether the load commits
            // or fails.
            Crashlytics.log("BazaarDAO Time to load suggestions: " + (Calendar.getInstance().getTimeInMillis() - start));
        }
    }

    /**
     * Returns the recently viewed products as Product objects that carry only id, title, prices,
     * merchant and image, or null when there are none or the query fails. The query has no order
     * by clause, so rows come back in whatever order SQLite returns them.
     */
    public ArrayList<Product> getRecentlyViewed(SQLiteDatabase db) {
        Product product;
        ArrayList<Product> products = null;
        try (Cursor cursor = db.rawQuery("select product_id, title, offer_price, sale_price, merchant, image_url from recently_viewed",
                    null)) {
            if (cursor.moveToFirst()) {
                products = new ArrayList<>(cursor.getCount());
                do {
                    product = new Product();
                    product.setProductId(cursor.getString(0));
                    product.setTitle(cursor.getString(1));
                    product.setOfferPrice(cursor.getFloat(2));
                    product.setSalePrice(cursor.getFloat(3));
                    product.setMerchant(cursor.getString(4));
                    product.setImageUrl(cursor.getString(5));
                    products.add(product);
                } while (cursor.moveToNext());
            }
        } catch (SQLException exception) {
            Crashlytics.logException(exception);
        }
        return products;
    }
}
