/*
 * Declares the Retrofit endpoints the app calls on its shopping backend, covering checkout orders,
 * shopper accounts and vaults, product search and lookup, devices and app metadata. Each method
 * only describes a request: Retrofit builds the implementation, puts each @Path value into the
 * relative URL, appends @Query and @QueryMap values to the query string, and serializes @Body
 * objects with the converter the Retrofit instance was built with. Callers get back a Call and
 * choose to execute or enqueue it. Most checkout and shopper endpoints expect the token as an
 * access_token query parameter, while product, device, lookup and app version endpoints take none.
 */
package com.calvetec.app.service;

import androidx.collection.ArrayMap;

import com.calvetec.app.pojo.AddressResponse;
import com.calvetec.app.pojo.AddressSyncResponse;
import com.calvetec.app.pojo.AppVersion;
import com.calvetec.app.pojo.AuthResponse;
import com.calvetec.app.pojo.AutoAuthResponse;
import com.calvetec.app.pojo.CaptchaPayload;
import com.calvetec.app.pojo.CaptchaResponse;
import com.calvetec.app.pojo.CategoriesResponse;
import com.calvetec.app.pojo.CategoryTreeResponse;
import com.calvetec.app.pojo.Credentials;
import com.calvetec.app.pojo.DeliveryArea;
import com.calvetec.app.pojo.DeliveryAreaListResponse;
import com.calvetec.app.pojo.DeliverySlotsResponse;
import com.calvetec.app.pojo.GenericResponse;
import com.calvetec.app.pojo.HistoryOrder;
import com.calvetec.app.pojo.InventoryResponse;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantMessage;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.PincodeCheckResponse;
import com.calvetec.app.pojo.PincodeResponse;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.app.pojo.ResponseSetDeliveryArea;
import com.calvetec.app.pojo.ShopSpotListResponse;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.pojo.ShopperResp;
import com.calvetec.app.pojo.Slot;
import com.calvetec.app.pojo.WishlistResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BazaarService {

    /**
     * Posts a Credentials body to the shopper's vault entry for one merchant, with both path
     * segments taken from the arguments. getConnectedStores reads the same path without the
     * merchant segment, and deleteMerchant removes it.
     */
    @POST("shoppers/{shopperId}/vault/merchants/{merchant}")
    Call<AutoAuthResponse> addConnectedStore(@Path("shopperId") String shopperId, @Path("merchant") String merchant,
                                             @Query("access_token") String accessToken, @Body Credentials payload);

    // create order
    @POST("checkout/shoppers/{shopperId}/orders")
    Call<OrderResponse> createOrder(@Body HashMap<String, String> payload, @Path("shopperId") String shopperId,
                                    @Query("access_token") String accessToken);

    // add item to order
    @POST("checkout/orders/{orderId}/orderItems")
    Call<OrderResponse> addItemToOrder(@Body HashMap<String, String> payload, @Path("orderId") String orderId,
                                       @Query("pincode") String pincode, @Query("access_token") String accessToken);

    // authenticate a shortlyst user
    @POST("checkout/shoppers/authenticate")
    Call<ShopperResp> authenticateShortlystUser(@Body Credentials body, @Query("access_token") String accessToken,
                                                @Query("sync") boolean sync);

    // get pincode info
    @GET("checkout/pincodes/{pincode}")
    Call<PincodeResponse> getPincode(@Path("pincode") String pincode, @Query("access_token") String accessToken);

    // de-activate coupons
    @DELETE("checkout/orders/{orderId}/merchants/{merchant}/coupons/{couponCode}")
    Call<OrderResponse> deleteCoupon(@Path("orderId") String orderId, @Path("merchant") String merchant,
                                     @Path("couponCode") String couponCode, @Query("access_token") String accessToken);

    // apply coupons
    @PUT("checkout/orders/{orderId}/merchants/{merchant}/coupons/{coupon}")
    Call<OrderResponse> applyCoupon(@Body String payload, @Path("merchant") String merchant,
                                    @Path("orderId") String orderId, @Path("coupon") String coupon,
                                    @Query("access_token") String accessToken);

    // send order captcha
    @PUT("checkout/orders/{orderId}/merchants/captcha")
    Call<OrderResponse> sendCaptcha(@Body CaptchaPayload[] captcha, @Path("orderId") String orderId,
                                    @Query("access_token") String accessToken);

    // register user device
    @POST("devices")
    Call<Map<String, String>> registerDevice(@Body Map<String, String> body);

    // get order payment methods
    @GET("checkout/orders/{orderId}/payments")
    Call<OrderResponse> getPaymentMethods(@Path("orderId") String orderId, @Query("access_token") String accessToken);

    // get order items
    @GET("checkout/orders/{orderId}/orderItems")
    Call<OrderResponse> getOrderItems(@Path("orderId") String orderId, @Query("access_token") String accessToken);

    // verify OTP
    @PUT("checkout/merchants/otp")
    Call<OrderResponse> submitOTP(@Body List<HashMap<String, String>> otp, @Query("access_token") String accessToken);

    // set delivery service area
    @POST("checkout/merchants/servicearea")
    Call<ResponseSetDeliveryArea> setDeliveryServiceArea(@Query("access_token") String accessToken,
                                                         @Body HashMap<String, DeliveryArea> payload);

    /**
     * Posts a map of keys to Slot objects as the body, with only the access token in the query.
     * The reply parses into DeliverySlotsResponse, the same type getDeliverySlots returns. Because
     * no merchant appears in the path, the map body is the only argument that can name one, unlike
     * getDeliverySlots.
     */
    @POST("checkout/merchants/deliveryslot")
    Call<DeliverySlotsResponse> setDeliverySlot(@Query("access_token") String accessToken,
                                                         @Body HashMap<String, Slot> payload);

    // set transaction details
    @PUT("checkout/orders/{orderId}/payments/{paymentMode}")
    Call<OrderResponse> addPaymentToOrder(@Body HashMap<String, String> payload, @Path("orderId") String orderId,
                                          @Path("paymentMode") String paymentMode, @Query("access_token") String accessToken);

    // authenticate with merchant
    @POST("checkout/shoppers/{shopperId}/merchants/{merchant}/authenticate")
    Call<AuthResponse> authenticateWithMerchant(@Body Credentials credential, @Path("shopperId") String shopperId,
                                                @Path("merchant") String merchant, @Query("access_token") String accessToken,
                                                @Query("isVault") boolean isVault);

    // guest authenticate with merchant
    @POST("checkout/shoppers/{shopperId}/merchants/{merchant}/guestAuthenticate")
    Call<AuthResponse> guestAuthenticateWithMerchant(@Body Credentials credential, @Path("shopperId") String shopperId,
                                                     @Path("merchant") String merchant, @Query("access_token") String accessToken, @Query("isVault") boolean isVault);

    // add to wishlist
    @PUT("shoppers/{shopperId}/shortlyst/{productId}")
    Call<WishlistResponse> addToShopperWishList(@Body String payload, @Path("shopperId") String shopperId,
                                                @Path("productId") String productId, @Query("access_token") String accessToken);

    /**
     * Removes one product from the shopper's shortlyst using the same path as
     * addToShopperWishList, differing only in HTTP method and in sending no body; the reply is
     * also a WishlistResponse.
     */
    @DELETE("shoppers/{shopperId}/shortlyst/{productId}")
    Call<WishlistResponse> deleteShopperWishlist(@Path("shopperId") String shopperId, @Path("productId") String productId,
                                                 @Query("access_token") String accessToken);

    @FormUrlEncoded
    @POST("checkout/token")
    Call<ArrayMap<String, String>> getAccessToken(@Field("grant_type") String grantType, @Field("pincode") String pincode);

    /**
     * Takes no parameters and no token; the reply parses into an ArrayMap keyed by string with a
     * Merchant for each key, so callers look merchants up by key rather than by list position.
     */
    @GET("lookup/merchants")
    Call<ArrayMap<String, Merchant>> getAllMerchants();

    @GET("products/{productId}/delivery")
    Call<PincodeCheckResponse> checkDeliveryAvailability(@Path("productId") String productId, @Query("pincode") String pincode);

    // fetch captcha for all order items from merchants
    @GET("checkout/orders/{orderId}/merchants/captcha")
    Call<OrderResponse> getCaptcha(@Path("orderId") String orderId, @Query("access_token") String accessToken);

    // fetch captcha from a merchant
    @GET("checkout/orders/{orderId}/merchants/{merchant}/captcha")
    Call<CaptchaResponse> getCaptchaForMerchant(@Path("orderId") String orderId, @Path("merchant") String merchant,
                                                @Query("access_token") String accessToken);

    /**
     * Lists service areas for one merchant, narrowed by searchTerm; a null searchTerm drops that
     * parameter from the URL. The list-form DeliveryAreaListResponse differs from the
     * ResponseSetDeliveryArea returned by setDeliveryServiceArea.
     */
    @GET("checkout/merchants/{merchant}/servicearea")
    Call<DeliveryAreaListResponse> getDeliveryServiceArea(@Path("merchant") String merchant,
                                                          @Query("access_token") String accessToken,
                                                          @Query("searchTerm") String searchTerm);

    /**
     * Reads the delivery slots for one merchant by GET, while setDeliverySlot posts to the same
     * path without the merchant segment; both replies parse into DeliverySlotsResponse.
     */
    @GET("checkout/merchants/{merchant}/deliveryslot")
    Call<DeliverySlotsResponse> getDeliverySlots(@Path("merchant") String merchant,
                                                          @Query("access_token") String accessToken);


    // get guest shopper
    @POST("checkout/shoppers/guest")
    Call<ShopperResp> getGuestShopper(@Query("access_token") String accessToken);

    // get order history
    @GET("shoppers/{shopperId}/orderhistory")
    Call<HistoryOrder[]> getOrderHistory(@Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // get shopper wishlist
    @GET("shoppers/{shopperId}/shortlyst")
    Call<ProductResponse> getShopperWishlist(@Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // get product
    @GET("products/{productId}")
    Call<Product> getProduct(@Path("productId") String productId);

    // get multiple products
    @GET("products/ids?mode=full")
    Call<List<Product>> getProductsByIds(@Query("productIds") String productIds);

    // search products
    @GET("products")
    Call<ProductResponse> searchProducts(@Query("q") String keyword, @Query("index") int index, @Query("limit") int limit,
                                         @Query("mode") String mode, @QueryMap Map<String, String> dimensions,
                                         @Query("sortField") String sortField, @Query("sortOrder") String sortOrder,
                                         @Query("trueDealFilter") boolean trueDealFilter, @Query("campaignFilter") String campaignFilter);

    // get search facets
    @GET("products?mode=lite&limit=0")
    Call<ProductResponse> getFacets(@Query("q") String query, @QueryMap Map<String, String> dimensions);

    // delete item from order
    @DELETE("checkout/orders/{orderId}/orderItems/{orderItemId}")
    Call<OrderResponse> deleteItem(@Path("orderId") String orderId, @Path("orderItemId") String orderItemId,
                                   @Query("access_token") String accessToken);

    // update address
    @PUT("shoppers/{shopperId}/addresses/{addressId}")
    Call<AddressResponse> updateAddress(@Path("shopperId") String shopperId, @Path("addressId") String addressId, @Query("access_token") String accessToken, @Body ShopperAddress payload);

    // add address
    @POST("checkout/shoppers/{shopperId}/addresses")
    Call<AddressResponse> addAddress(@Body ShopperAddress payload, @Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // add address to order
    @PUT("checkout/orders/{orderId}/addresses/{addressId}")
    Call<OrderResponse> addAddressToOrder(@Body String payload, @Path("orderId") String orderId, @Path("addressId") String addressId, @Query("access_token") String accessToken);

    // get shopper address
    @GET("checkout/shoppers/{shopperId}/addresses")
    Call<AddressSyncResponse> getShopperAddresses(@Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // update device shopper id
    @PUT("devices")
    Call<Map<String, String>> updateDeviceShopper(@Body Map<String, String> payload);

    // delete an address
    @DELETE("shoppers/{shopperId}/addresses/{addressId}")
    Call<AddressResponse> deleteAddress(@Path("shopperId") String shopperId, @Path("addressId") String addressId, @Query("access_token") String accessToken);

    /**
     * Lists the shopper's vault entries as an array of MerchantMessage; addConnectedStore posts to
     * and deleteMerchant deletes from this path with a merchant segment added.
     */
    @GET("shoppers/{shopperId}/vault/merchants")
    Call<MerchantMessage[]> getConnectedStores(@Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // terminate merchant vault
    @DELETE("shoppers/{shopperId}/vault/merchants/{merchant}")
    Call<ResponseBody> deleteMerchant(@Path("shopperId") String shopperId, @Path("merchant") String merchant, @Query("access_token") String accessToken);

    /**
     * Takes no arguments and no token; the reply parses into a map from string keys to arrays of
     * strings.
     */
    @GET("products/dimensions/suggest/context")
    Call<HashMap<String, String[]>> getSearchSuggestions();

    /**
     * The fixed mode=full and listingMode=full stay in the path, and Retrofit appends index and
     * limit. Being int, these two are always sent, zero included, unlike a null String query,
     * which is dropped.
     */
    @GET("products/{productId}/similar?mode=full&listingMode=full")
    Call<ProductResponse> getSimilarProducts(@Path("productId") String productId, @Query("index") int index, @Query("limit") int limit);

    // create price alert
    @POST("shoppers/{shopperId}/priceAlert")
    Call<GenericResponse> createPriceAlert(@Path("shopperId") String shopperId, @Body HashMap<String, String> payload);

    // get price history
    @GET("products/{productId}/trend/price")
    Call<LinkedHashMap<String, Float>> getPriceHistory(@Path("productId") String productId, @Query("limit") int limit);

    // create stock alert
    @POST("shoppers/{shopperId}/stockAlert")
    Call<GenericResponse> createStockAlert(@Path("shopperId") String shopperId, @Body HashMap<String, String> payload);

    /**
     * Posts a string map for one SKU of one product, with both ids in the path. No access token is
     * sent, and the reply parses into InventoryResponse.
     */
    @POST("products/{productId}/skus/{skuId}/realtime")
    Call<InventoryResponse> checkInventory(@Body HashMap<String, String> payload, @Path("productId") String productId,
                                           @Path("skuId") String skuId);

    /**
     * Fetches app version records as an array of AppVersion, with no arguments and no token.
     */
    @GET("appversion")
    Call<AppVersion[]> getAppVersions();

    /**
     * mode=full is fixed in the path; the call takes no other parameters and sends no token.
     */
    @GET("engagement/publishers/bazaar/shopspots?mode=full")
    Call<ShopSpotListResponse> getShopSpotsList();

    // get category checksums
    @GET("products/categories/checksums")
    Call<HashMap<String, String>> getCategoryChecksums();

    // get category tree
    @GET("products/categorytree")
    Call<CategoryTreeResponse> getCategoryTree(@Query("index") int index, @Query("limit") int limit);

    /**
     * The featured=true filter is fixed in the path and no paging is sent, unlike getCategoryTree,
     * which pages with index and limit and returns a CategoryTreeResponse.
     */
    @GET("products/categories?featured=true")
    Call<CategoriesResponse> getFeaturedCategories();

    // connect bazaar shopper with social profile
    @PUT("shoppers/{shopperId}/providers/{provider}/connect")
    Call<ResponseBody> connectSocialProfile(@Body String[] tokens, @Path("shopperId") String shopperId, @Path("provider") String provider,
                                                     @Query("access_token") String accessToken);

    // auto authenticate with all merchants
    @POST("checkout/shoppers/{shopperId}/merchants/authenticate")
    Call<AutoAuthResponse> autoAuthenticate(@Body String[] appliesTo, @Path("shopperId") String shopperId, @Query("access_token") String accessToken);

    // apply shopper to an order
    @PUT("checkout/shoppers/{shopperId}/guest")
    Call<OrderResponse> applyShopper(@Body String appliesToBody, @Path("shopperId") String shopperId, @Query("access_token") String accessToken);
}
