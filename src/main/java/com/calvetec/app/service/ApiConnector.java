package com.calvetec.app.service;

import android.util.Base64;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.calvetec.app.AppFlags;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.pojo.AddressResponse;
import com.calvetec.app.pojo.AuthResponse;
import com.calvetec.app.pojo.AutoAuthResponse;
import com.calvetec.app.pojo.CaptchaPayload;
import com.calvetec.app.pojo.CaptchaResponse;
import com.calvetec.app.pojo.CategoriesResponse;
import com.calvetec.app.pojo.CategoryNode;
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
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.PincodeCheckResponse;
import com.calvetec.app.pojo.PincodeResponse;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.app.pojo.ResponseSetDeliveryArea;
import com.calvetec.app.pojo.ShopSpotListResponse;
import com.calvetec.app.pojo.ShopSpots;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.pojo.ShopperResp;
import com.calvetec.app.pojo.Slot;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every public method blocks on Call.execute() and so must run off the Android main thread.
 * Exceptions from the call are caught and logged. Failures come back as null, false or a default
 * value. Retrofit also gives a null body for a non-2xx status, so null covers HTTP errors as well.
 */
public class ApiConnector {

	// Logging interceptor
	private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

	//OkHttp clients
	private static OkHttpClient mainClient;
	private static OkHttpClient confirmClient;
	
	//Retrofit clients
	private static final Retrofit apiRetrofit;
	private static final Retrofit confirmRetrofit;
	private static final Retrofit miraRetrofit;

    //Instantiate services
	public static final BazaarService bazaarService;
	private static final OrderConfirmService orderConfirmService;
	private static final MiraAPIService miraApiService;


	static {
        //Logging interceptor
		loggingInterceptor.setLevel(AppFlags.DEBUG ?
				HttpLoggingInterceptor.Level.BODY :
				HttpLoggingInterceptor.Level.NONE);

        //OkHttpClient definition
		mainClient = new OkHttpClient.Builder()
				.connectTimeout(5000, TimeUnit.MILLISECONDS)
				.readTimeout(12000, TimeUnit.MILLISECONDS)
				.addInterceptor(new TokenTimestampInterceptor())
				.addInterceptor(loggingInterceptor)
				.build();
		
		// This client deliberately differs from mainClient. It uses ConfirmInterceptor instead of
		// TokenTimestampInterceptor, has no logging interceptor, and allows a 15 s read timeout
		// instead of 12 s. Only order confirmation goes through it, so changes made to mainClient
		// do not reach placeOrder.
		confirmClient = new OkHttpClient.Builder()
				.connectTimeout(5000, TimeUnit.MILLISECONDS)
				.readTimeout(15000, TimeUnit.MILLISECONDS)
				.addInterceptor(new ConfirmInterceptor())
				.build();

        //Retrofit client definition
		String baseUrl = System.getProperty("bazaar.api.url", new String(Base64.decode(
				"aHR0cHM6Ly9hcGkuc2hvcnRseXN0LmNvbS92MS8=",0)));
		apiRetrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.client(mainClient)
				.build();
		
		confirmRetrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.client(confirmClient)
				.build();
		
		// The Mira service has its own base URL but reuses mainClient, so its requests also pass
		// through TokenTimestampInterceptor and the debug logging.
		String miraBaseUrl = System.getProperty("bazaar.mira.url", new String(Base64.decode(
				"aHR0cHM6Ly9taXJhLnNob3J0bHlzdC5jb20vc2hvcGFseXN0LXNlcnZpY2UvdjEv",
				0)));
		miraRetrofit = new Retrofit.Builder()
				.baseUrl(miraBaseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.client(mainClient)
				.build();

        //Initialize services
		bazaarService = apiRetrofit.create(BazaarService.class);
		// The services are created once at class load and shared by all callers.
		orderConfirmService = confirmRetrofit.create(OrderConfirmService.class);
		miraApiService = miraRetrofit.create(MiraAPIService.class);
	}

	/**
	 * Holds no state. All clients and services are static and shared across instances.
	 */
	public ApiConnector() {}

	/**
	 * Get access token from backend
	 *
	 * @return String access token
	 */
	public String getAccessToken() {
		// This stays null when the call fails, the body is null, or "access_token" is absent.
		String accessToken = null;
		try {
			AppSession appSession = AppSession.getInstance();
			String pincode = appSession.getPincode();
			Call<ArrayMap<String, String>> call =
                bazaarService.getAccessToken("authorization_code", pincode);
			Response<ArrayMap<String,String>> response = call.execute();
			ArrayMap<String,String> responseTokens = response.body();
			if(responseTokens != null
				&& responseTokens.containsKey("access_token")) {
				accessToken = responseTokens.get("access_token");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("APIConnector", "Error getting access token", e);
			Crashlytics.logException(e);
		}
		return accessToken;
	}
	
	/**
	 * Authenticate user with a merchant
	 *
	 * @param accessToken access token
	 * @param merchantParams parameters/inputs from a merchant panel in the form of key-value pairs
	 * @param shopperId shopper ID
	 * @param rememberMe whether user has checked the 'remember me' checkbox
	 * @param logon email id or phone number
	 * @param password account password
	 * @param isGuest whether logging in as a guest
	 * @return AuthResponse class object
	 */
	public AuthResponse authenticateWithMerchant(String accessToken, String merchantParams,
	                                             String shopperId, boolean rememberMe,
	                                             String logon, String password, boolean isGuest) {
		AuthResponse authResponse = null;

		Credentials credentials = new Credentials();
		credentials.setLogonId(logon);
		// Guests never send a password.
		if(!isGuest) {
			credentials.setPassword(password);
		}
		
		try {
			Call<AuthResponse> call;
			if(isGuest) {
				// Guest login always passes false for remember-me, whatever rememberMe says.
				call = bazaarService.guestAuthenticateWithMerchant(
						credentials, merchantParams, shopperId,
						accessToken, false);
			} else {
				call = bazaarService.authenticateWithMerchant(
					credentials, merchantParams, shopperId, accessToken,
                    rememberMe);
			}
			Response<AuthResponse> response = call.execute();
			authResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error authenticating user with isGuest: " + isGuest, e);
			Crashlytics.logException(e);
		}
		
		return authResponse;
	}

	/**
	 *
	 * Creates an order on the BE. Assigns subsequent orders to the user with userId
	 *
	 * @param accessToken access token
	 * @param shopperId shopper ID
	 * @param location user location
	 * @param pincode user pincode
	 * @return OrderResponse object
	 */
	public OrderResponse createOrder(String accessToken, String shopperId,
                                     String location, String pincode) {
		OrderResponse orderResponse = null;
		try {
			Call<OrderResponse> call;

			// Null location or pincode is left out of the body rather than sent as null. Both null
			// sends an empty map.
			HashMap<String, String> locMap = new HashMap<>();
			if(location != null) {
				locMap.put("location", location);
			}
			if(pincode != null) {
				locMap.put("pincode", pincode);
			}

			call = bazaarService.createOrder(locMap, shopperId, accessToken);

			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();

		} catch (Exception e) {
			Log.e("APIConnector", "Error creating order with shopperId: " + shopperId);
			Crashlytics.logException(e);
		}
		return orderResponse;
	}
	
	/**
	 * Add address to order
	 *
	 * @param accessToken access token
	 * @param orderId orderId
	 * @param addressId address ID
	 * @return OrderResponse object
	 */
	public OrderResponse addAddressToOrder(String accessToken, String orderId,
                                           String addressId) {
		OrderResponse orderResponse = null;
		try {
			Call<OrderResponse> call = bazaarService.addAddressToOrder("",
					orderId, addressId, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error adding address to order", e);
			Crashlytics.logException(e);
		}
		return orderResponse;
	}

	/**
	 * Add payment details to order
	 *
	 * @param accessToken auth token
	 * @param orderId orderId
	 * @param mode payment mode
	 * @param paytmUserName paytm username
	 * @param paytmPwd paytm password
	 * @return OrderResponse object
	 */
	public OrderResponse addPaymentToOrder(String accessToken, String orderId,
                                           String mode,
                                           String paytmUserName, String paytmPwd) {
		
		OrderResponse orderResponse = null;
		
		// A null or empty mode falls back to "COD".
		if(mode == null || mode.isEmpty()) {
			mode = "COD";
		}

		HashMap<String, String> paymentMap = new HashMap<>();
        //Add user info to map (if payment is by Paytm)
		if(paytmUserName != null && paytmPwd != null && "paytm".equalsIgnoreCase(mode)) {
			paymentMap.put("logonId",paytmUserName);
			paymentMap.put("password",paytmPwd);

			Crashlytics.log("APIConnector Adding payment credentials to order");
		}
		
		try {
			Call<OrderResponse> call = bazaarService.addPaymentToOrder(paymentMap,
					orderId, mode, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			// Unlike the other methods, this failure path writes nothing to Logcat and only
			// reaches Crashlytics.
			Crashlytics.log("Error adding payment to order with orderId: " + orderId);
			Crashlytics.logException(e);
		}
		
		return orderResponse;
	}

	/**
	 * Confirm order. Send order to merchants to process.
	 *
	 * @param accessToken access token
	 * @param orderId order ID
	 * @return OrderResponse object
	 */
	public OrderResponse placeOrder(String accessToken, String orderId) {
		OrderResponse orderResponse = null;
		try {
			// Confirmation goes through orderConfirmService, not bazaarService, so it gets
			// confirmClient's interceptor and its longer read timeout. Switching this call to
			// bazaarService would change both.
			Call<OrderResponse> call = orderConfirmService.confirmOrder(
					"", orderId, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error placing order with orderId: " + orderId, e);
			Crashlytics.logException(e);
		}
		return orderResponse;
	}

    /**
     * Retrieve order items from the server
     * @param orderId order ID
     * @param accessToken access token
     * @return OrderResponse object
     */
	public OrderResponse getOrder(String orderId, String accessToken){
		OrderResponse orderResponse = null;
		try {
			Call<OrderResponse> call = bazaarService.getOrderItems(
					orderId, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
            Log.e("APIConnector", "Error getting order with id: "+orderId, e);
			Crashlytics.logException(e);
		}
		return orderResponse;
	}

	/**
	 * Add cart item to order
	 *
	 * @param accessToken access token
	 * @param cartId orderId
	 * @return OrderResponse object
	 */
	public OrderResponse addItemToOrder(String accessToken, String cartId,
                                        String productId, String skuId,
                                        int qty, String shopperId) {

		OrderResponse orderResponse = null;
		HashMap<String, String> map = new HashMap<>();
		map.put("productId", productId);
		map.put("sku", skuId);
		// The quantity is sent as a decimal string. For example, 3 becomes "3".
		map.put("qty", Integer.toString(qty));
		try {
			Call<OrderResponse> call = bazaarService.addItemToOrder(map,
					cartId, shopperId, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();

			// The SKU size must be back-filled before the response reaches callers, which read
			// skuSize directly.
			fillSkuSizes(orderResponse);
		} catch (Exception e) {
			Log.e("APIConnector", "Error adding item to order", e);
			Crashlytics.logException(e);
		}
		return orderResponse;
	}

	/**
	 * This fills skuSize from the "Size" attribute only when skuSize is still null, so sizes
	 * already set are kept. It only acts on a successful response that carries a universal order.
	 * Null merchant orders or null item lists are skipped.
	 */
	private void fillSkuSizes(OrderResponse orderResponse) {
		if(orderResponse.getUniversalOrder() != null
				&& orderResponse.isSuccess()) {

			if(orderResponse.getUniversalOrder().getMerchantOrders() != null) {
				for (MerchantOrder merchantOrder :
                        orderResponse.getUniversalOrder().getMerchantOrders()) {
					if(merchantOrder.getOrderItems() != null) {
						for (OrderItem item :
                                merchantOrder.getOrderItems()) {
							if(item.getSkuSize() == null &&
                                    item.getAttributeMap().containsKey("Size")) {

								item.setSkuSize(item.getAttributeMap().get("Size"));
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Delete item from order
	 *
	 * @param accessToken access token
	 * @param cartId orderId
	 * @return OrderResponse object
	 */
	public OrderResponse deleteBasketItem(String accessToken, String cartId,
                                          String itemId) {

		OrderResponse orderResponse = null;

		try {
			Call<OrderResponse> call = bazaarService.deleteItem(cartId,itemId,
					accessToken ); Response<OrderResponse> response = call.execute();
			orderResponse = response.body();

		} catch (Exception e) {
			Log.e("APIConnector", "Error deleting items from basket with orderId: " + cartId +
                    ", itemId: " + itemId, e);
			Crashlytics.logException(e);
		}

		return orderResponse;
	}

	/**
	 * Get OTP for verifying payment.
	 *
	 * @param accessToken access token
	 * @param orderId orderId
	 * @return OrderResponse object
	 */
	public OrderResponse getCaptcha(String accessToken, String orderId) {
		OrderResponse captchaResponse = null;
		try {
			Call<OrderResponse> call = bazaarService.getCaptcha(orderId, accessToken);
			Response<OrderResponse> response = call.execute();
			captchaResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting captcha with orderId: " + orderId, e);
			Crashlytics.logException(e);
		}
		return captchaResponse;
	}
	
	/**
	 * Get the captcha of one merchant of an order.
	 *
	 * @param accessToken access token
	 * @param orderId orderId
	 * @param merchantCode merchant code
	 * @return CaptchaResponse object
	 */
	public CaptchaResponse fetchMerchantCaptcha(String accessToken, String orderId, String merchantCode) {
		CaptchaResponse captchaResponse = null;
		try {
			Call<CaptchaResponse> call = bazaarService.getCaptchaForMerchant(orderId, merchantCode, accessToken);
			Response<CaptchaResponse> response = call.execute();
			captchaResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting captcha with orderId: " + orderId, e);
			Crashlytics.logException(e);
		}
		return captchaResponse;
	}

	/**
	 * Send OTP for verifying payment.
	 * @param accessToken access token
	 * @param shopperId shopperId
	 * @param captcha to be sent
	 * @return OrderResponse object
	 */
	public OrderResponse sendCaptcha(String accessToken, String shopperId,
                                     HashMap<String, String> captcha) {

		OrderResponse sendResponse = null;
		try {
			// This builds one payload per merchant key, and the array is sized exactly to the map.
			// The order follows HashMap iteration, not insertion order. An empty map sends an
			// empty array.
			CaptchaPayload[] payloads = new CaptchaPayload[captcha.size()];
			int count = 0;
			for(String merchant: captcha.keySet()) {
				payloads[count] = new CaptchaPayload();
				payloads[count].setMerchant(merchant);
				payloads[count].setCaptchaCode(captcha.get(merchant));
				count++;
			}
			Call<OrderResponse> call = bazaarService.sendCaptcha(payloads, shopperId, accessToken);
			Response<OrderResponse> response = call.execute();
			sendResponse = response.body(); 
		} catch (Exception e) {
			Log.e("APIConnector", "Error sending captcha", e);
			Crashlytics.logException(e);
		}
		return sendResponse;

	}

	/**
	 * Get merchants list
	 *
	 * @return Merchant[] array of Merchant objects
	 */
	public Merchant[] getMerchants() {
		Merchant[] merchants = null;
		ArrayMap<String, Merchant> merchantsMap = null;

		try {
			Call<ArrayMap<String, Merchant>> call = bazaarService.getAllMerchants();
			Response<ArrayMap<String, Merchant>> response = call.execute();
			merchantsMap = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting merchant list", e);
			Crashlytics.logException(e);
		}

		// Map keys are dropped and only the values are returned. The order follows ArrayMap's
		// internal order, not the server's order. An empty map gives an empty array, and a failed
		// call gives null.
		if(merchantsMap != null) {
			merchants = new Merchant[merchantsMap.size()];
			int count = 0;
			for (Merchant m : merchantsMap.values()) {
				merchants[count] = m;
				count++;
			}
		}
		
		return merchants;
	}
	
	/**
	 * Get connected stores from the server
	 * 
	 * @param accessToken access token
	 * @param userId user ID
	 * @return Array of MerchantMessage objects
	 */
	public MerchantMessage[] getConnectedStores(String accessToken, String userId) {
		MerchantMessage[] messages = null;
		
		try {
			Call<MerchantMessage[]> call = bazaarService.getConnectedStores(accessToken, userId);
			Response<MerchantMessage[]> response = call.execute();
			messages = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting connected stores", e);
			Crashlytics.logException(e);
		}
		
		return messages;
	}

	/**
	 * Add connected store
	 *
	 * @param accessToken access token
	 * @param param parameters to send to merchant
	 * @param userId user ID
	 * @param credentials credentials class object
	 * @return AutoAuthResponse class object
	 */
	public AutoAuthResponse addConnectedStore(String accessToken, String param,
                                              String userId, Credentials credentials) {
		AutoAuthResponse autoAuthResponse = null;
		
		try {
			Call<AutoAuthResponse> call = bazaarService.addConnectedStore(accessToken, userId, param,
                    credentials);
			Response<AutoAuthResponse> response = call.execute();
			autoAuthResponse = response.body();

		} catch (Exception e) {
			Log.e("APIConnector", "Error adding connected store", e);
			Crashlytics.logException(e);
		}
		
		return autoAuthResponse;
	}

	/**
	 * Disconnect store
	 *
	 * @param accessToken access token
	 * @param userId user ID
	 * @param param parameter to pass to merchant
	 */
	public void removeConnectedStore(String accessToken, String userId, String param) {
		try {
			Call<?> call = bazaarService.deleteMerchant(accessToken, userId, param);
			// The response is ignored. The caller gets no signal of success or failure.
			call.execute();
		} catch (Exception e) {
			Log.e("APIConnector", "Error removing connected store", e);
			Crashlytics.logException(e);
		}
	}
	
	/**
	 * Auto authenticate
	 *
	 * @param accessToken access token
	 * @param userId user ID
	 * @param merchantParam additional parameter for the callback to the merchant URL
	 * @return AutoAuthResponse from server
	 */
	public AutoAuthResponse autoAuthenticate(String accessToken, String userId, String merchantParam) {
		AutoAuthResponse autoAuthResponse = null;
		
		try {
			// The single merchant parameter is wrapped in a one-element array because the service
			// takes an array.
			Call<AutoAuthResponse> call = bazaarService.autoAuthenticate(
                    new String[]{merchantParam}, accessToken, userId);
			Response<AutoAuthResponse> response = call.execute();
			autoAuthResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error auto authenticating for merchant: " + merchantParam, e);
			Crashlytics.logException(e);
		}
		
		return autoAuthResponse;
	}
	
	/**
	 * Remove coupon from order
	 *
	 * @param accessToken access token
	 * @param userId user ID
	 * @param cartId order ID
	 * @param couponCode coupon code to remove
	 * @return OrderResponse containing appliedCoupons
	 */
	public OrderResponse removeCoupon(String accessToken,
                                      String userId, String cartId, String couponCode) {
		OrderResponse orderResponse = null;
		
		try {
			Call<OrderResponse> call = bazaarService.deleteCoupon(accessToken,
					userId, cartId, couponCode);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error removing coupon", e);
			Crashlytics.logException(e);
		}
		
		return orderResponse;
	}

	/**
	 * Adds current item to user's wishlist on the server
	 *
	 * @param productId product ID
	 * @param userId user ID
	 * @param accessToken access token
	 */
	public void addWishlistProduct(String productId, String userId, String accessToken) {
		try {
			Call<?> call = bazaarService.addToShopperWishList("", userId,
					productId, accessToken);
			// The response is ignored, and failures are only logged.
			call.execute();
		} catch (Exception e) {
			Log.e("APIConnector", "Error adding product to wishlist", e);
			Crashlytics.logException(e);
		}
	}
	
	/**
	 * Remove wishlist product from server
	 *
	 * @param accessToken access token
	 * @param productId product ID
	 * @param userId user ID
	 */
	public void removeWishlistProduct(String accessToken, String productId, String userId) {
		try {
			Call<?> call = bazaarService.deleteShopperWishlist(productId, accessToken, userId);
			// The response is ignored, and failures are only logged.
			call.execute();
		} catch (Exception e) {
			Log.e("APIConnector", "Error removing product from wishlist", e);
			Crashlytics.logException(e);
		}
	}

	/**
	 * Get featured categories
	 *
	 * @return CategoriesResponse object
	 */
	public CategoriesResponse getFeaturedCategories() {
		CategoriesResponse categoriesResponse = null;

		try {
			Call<CategoriesResponse> call = bazaarService.getFeaturedCategories();
			Response<CategoriesResponse> response = call.execute();
			categoriesResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting featured categories", e);
			Crashlytics.logException(e);
		}
		
		return categoriesResponse;
	}

	/**
	 * Get the checksum of each category
	 *
	 * @return map of category to checksum
	 */
	public HashMap<String, String> getCategoryChecksums() {
		HashMap<String, String> checksums = null;
		try {
			checksums = bazaarService.getCategoryChecksums().execute().body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting category checksums", e);
			Crashlytics.logException(e);
		}
		return checksums;
	}

	/**
	 * Get list of categories
	 *
	 * @return ArrayList of CategoryNode objects
	 */
	public ArrayList<CategoryNode> getCategoryTree() {
		 ArrayList<CategoryNode> nodeList = null;
		 
		 try {
			 // First request only reads the total count, second fetches the whole tree
			 Call<CategoryTreeResponse> call = bazaarService.getCategoryTree(0, 0);
			 Response<CategoryTreeResponse> response = call.execute();
			 CategoryTreeResponse categoryTreeResponse = response.body();
			 call = bazaarService.getCategoryTree(0, categoryTreeResponse.getTotalCount());
			 response = call.execute();
			 categoryTreeResponse = response.body();
			 nodeList = categoryTreeResponse.getTree();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting categories list", e);
			Crashlytics.logException(e);
		}
		return nodeList;
	}

	/**
	 * Get delivery areas
	 *
	 * @param accessToken access token
	 * @param userId user ID
	 * @param pincode location pincode
	 * @return DeliveryAreaListResponse object with list of deliveryAreas
	 */
	public DeliveryAreaListResponse getDeliveryAreas(String accessToken, String userId, String pincode) {
		DeliveryAreaListResponse areaListResponse = null;
		
		try {
			Call<DeliveryAreaListResponse> call = bazaarService.getDeliveryServiceArea(pincode, accessToken, userId);
			Response<DeliveryAreaListResponse> response = call.execute();
			 areaListResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting delivery area list", e);
			Crashlytics.logException(e);
		}
		
		return areaListResponse;
	}

	/**
	 * Add address
	 *
	 * @param accessToken access token
	 * @param shopperId shopper ID
	 * @param shopperAddress object
	 * @return AddressResponse object from server
	 */
	public AddressResponse addAddress(String accessToken,
                                      String shopperId, ShopperAddress shopperAddress) {
		AddressResponse addressResponse = null;
		
		try {
			Call<AddressResponse> call = bazaarService.addAddress(shopperAddress, shopperId, accessToken);
			Response<AddressResponse> response = call.execute();
			addressResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error adding address to shopper: "+shopperId, e);
			Crashlytics.logException(e);
		}
		
		return addressResponse;
	}

	/**
	 * Delete address
	 * 
	 * @param shopperId shopper ID
	 * @param addressId ID of address
	 * @param accessToken access token
	 */
	public AddressResponse deleteAddress(String shopperId, String addressId, String accessToken) {
		AddressResponse addressResponse = null;
		
		try {
			Call<AddressResponse> call = bazaarService.deleteAddress(shopperId, addressId, accessToken);
			Response<AddressResponse> response = call.execute();
			addressResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error deleting address");
			Crashlytics.logException(e);
		}
		
		return addressResponse;
	}

	/**
	 * Update address
	 *
	 * @param shopperAddress ShopperAddress object
	 * @param accessToken access token
	 * @param userId shopper ID
	 * @return AddressResponse object from server
	 */
	public AddressResponse updateAddress(ShopperAddress shopperAddress, String accessToken, String userId) {
		AddressResponse addressResponse = null;
		
		try {
			Call<AddressResponse> call = bazaarService.updateAddress(accessToken,
					shopperAddress.getAddressId(), userId, shopperAddress);
			Response<AddressResponse> response = call.execute();
			addressResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error updating address", e);
			Crashlytics.logException(e);
		}
		
		return addressResponse;
	}

	/**
	 * Apply coupon
	 *
	 * @param accessToken access token
	 * @param cartId order ID
	 * @param userId shopper ID
	 * @param couponCode coupon code
	 */
	public OrderResponse applyCoupon(String accessToken, String cartId, String userId, String couponCode) {
		OrderResponse orderResponse = null;
		
		try {
			Call<OrderResponse> call = bazaarService.applyCoupon("", accessToken, cartId, userId, couponCode);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error applying coupon", e);
			Crashlytics.logException(e);
		}
		
		return orderResponse;
	}

	/**
	 * Submit OTP
	 * 
	 * @param otpBodyList list of OTP request bodies
	 * @param accessToken access token
	 * @return OrderResponse object from server
	 */
	public OrderResponse submitOtp(List<HashMap<String, String>> otpBodyList, String accessToken) {
		OrderResponse orderResponse = null;
		
		try {
			Call<OrderResponse> call = bazaarService.submitOTP(otpBodyList, accessToken);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error submitting OTP", e);
			Crashlytics.logException(e);
		}
		
		return orderResponse;
	}

	/**
	 * Link user profile to third-party ID (existing user)
	 *
	 * @param accessToken access token
	 * @param userId user ID
	 * @param logon ID (email address)
	 * @param provider target provider
	 */
	public void connectSocialProfile(String accessToken, String userId, String logon,
	                                 String provider) {
		try {
			// The result is ignored, and failures are only written to Logcat, not Crashlytics.
			bazaarService.connectSocialProfile(new String[]{logon},
                    accessToken, userId, provider).execute();
		} catch (Exception e) {
			Log.e("APIConnector", "Error updating token", e);
		}
	}

	/**
	 * Get facets list
	 * 
	 * @param pageUrl page URL
	 * @param filters facets filters to apply
	 * @return ProductResponse with facets maps
	 */
	public ProductResponse fetchFacets(String pageUrl, Map<String, String> filters) {
		ProductResponse productResponse = null;
		try {
			Call<ProductResponse> call = bazaarService.getFacets(pageUrl, filters);
			Response<ProductResponse> response = call.execute();
			productResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting facets", e);
			Crashlytics.logException(e);
		}
		return productResponse;
	}

	/**
	 * Get list of products using product IDs
	 *
	 * @param productIds list of productIDs
	 * @return List of Product objects
	 */
	public List<Product> getProductsByIds(Collection<String> productIds) {
		List<Product> productList = null;
		StringBuilder productStr = new StringBuilder();
		boolean isFirst = true;
		// This join runs outside the try, so a null productIds throws to the caller instead of
		// returning null. For example, ["p1","p2","p3"] becomes "p1,p2,p3". An empty collection
		// sends "".
		for(String productId : productIds) {
			if(isFirst) {
				isFirst = false;
				productStr.append(productId);
				continue;
			}
			productStr.append(",");
			productStr.append(productId);
		}

		try {
			Call<List<Product>> call = bazaarService.getProductsByIds(productStr.toString());
			Response<List<Product>> response = call.execute();
			productList = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting products by id: " + productIds, e);
			Crashlytics.logException(e);
		}

		return productList;
	}

	/**
	 * GET autocomplete search suggestions
	 * 
	 * @return HashMap of search suggestions
	 */
	public HashMap<String, String[]> getSearchSuggestions() {
		HashMap<String, String[]> suggestionsMap = null;
		
		try {
			Call<HashMap<String, String[]>> call = bazaarService.getSearchSuggestions();
			Response<HashMap<String, String[]>> response = call.execute();
			suggestionsMap = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting search suggestions", e);
			Crashlytics.logException(e);
		}
		
		return suggestionsMap;
	}

	/**
	 * Get details of a product.
	 *
	 * @param productId product ID
	 * @return Product object
	 */
	public Product getProduct(String productId) {
		Product product = null;
		try {
			Call<Product> call = bazaarService.getProduct(productId);
			Response<Product> response = call.execute();
			product = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting product with id: " + productId, e);
			Crashlytics.logException(e);
		}
		return product;
	}

	/**
	 * Get products from servers
	 *
	 * @param query to filter products
	 * @param index start index for current page
	 * @param limit max number of items for current page
	 * @param filters sort filters
	 * @param shopperId user ID
	 * @param pincode user pincode
	 * @param mobile mobile flag passed to the server
	 * @param ruleInstanceIds rule instance IDs
	 * @return ProductResponse object
	 */
	public ProductResponse searchProducts(String query, int index, int limit,
	                                      Map<String, String> filters, String shopperId, String pincode, boolean mobile,
	                                      String ruleInstanceIds) {
		ProductResponse productResponse = null;
		try {
			// The "full" value is fixed for every search.
			Call<ProductResponse> call = bazaarService.searchProducts(query, index, limit, "full", filters, shopperId, pincode, mobile, ruleInstanceIds);
			Response<ProductResponse> response = call.execute();
			productResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting products for search query: " + query +
                    ", index: " + index + ", limit: " + limit, e);
			Crashlytics.logException(e);
		}
		return productResponse;
	}

	/**
	 * Get similar products from server
	 * 
	 * @param productId product ID
	 * @param index start index for current page
	 * @param limit max number of items for current page
	 * @return ProductResponse object
	 */
	public ProductResponse getSimilarProducts(String productId, int index, int limit) {
		ProductResponse productResponse = null;
		try {
			Call<ProductResponse> call = bazaarService.getSimilarProducts(productId, index, limit);
			Response<ProductResponse> response = call.execute();
			productResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting similar products with id: " + productId +
                    ", index: " + index + ", limit: " + limit, e);
			Crashlytics.logException(e);
		}
		return productResponse;
	}

	/**
	 * Apply shopper to an order
	 * 
	 * @param accessToken access token
	 * @param shopperId shopper ID
	 * @return OrderResponse object
	 */
	public OrderResponse applyShopper(String accessToken, String shopperId) {
		OrderResponse orderResponse = null;
		
		try {
			Call<OrderResponse> call = bazaarService.applyShopper("", accessToken, shopperId);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error applying shopper to token", e);
			Crashlytics.logException(e);
		}
		
		return orderResponse;
	}

	/**
	 * Register device
	 * 
	 * @param regId push registration ID
	 * @param deviceId device ID
	 * @param userId user ID
	 * @return true if operation succeeded
	 */
	public boolean registerDevice(String regId, String deviceId, String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("regId", regId);
		params.put("id", deviceId);
        params.put("shopperId", userId);
        // The publisher value is fixed and added to every registration.
        params.put("publisher", "bazaar");

		boolean success = false;
		try {
			Call<Map<String, String>> call = bazaarService.registerDevice(params);
			Response<Map<String, String>> response = call.execute();
			Map<String, String> result = response.body();

			// Success requires the body's "message" to equal "success" exactly, compared
			// case-sensitively. Any other value or a missing key gives false.
			if(result != null && result.containsKey("message")
				&& "success".equals(result.get("message"))) {
				success = true;
			}

		} catch (Exception e) {
			Log.e("APIConnector", "Error registering device with id: "+ deviceId +
                    " and registration id: "+regId, e);
			Crashlytics.logException(e);
		}
		return success;
	}
	
	/**
	 * Links an existing device ID to a shopper. Returns true only when the server answers with
	 * message "success". Failures, including exceptions, give false.
	 */
	public boolean updateDeviceShopper(String deviceId, String userId) {
	    HashMap<String, String> params = new HashMap<>();
	    params.put("id", deviceId);
	    params.put("shopperId", userId);
	    
	    boolean success = false;
	    try {
	        Call<Map<String, String>> call = bazaarService.updateDeviceShopper(params);
	        Response<Map<String, String>> response = call.execute();
	        Map<String, String> result = response.body();
	        // The same success rule as registerDevice applies: an exact "success" message,
	        // otherwise false.
	        if(result != null && result.containsKey("message")
	            && "success".equals(result.get("message"))) {
	            success = true;
	        }
	    } catch (Exception e) {
	        Log.e("APIConnector", "Error updating device <-> shopper", e);
			Crashlytics.logException(e);
	    }
	    return success;
	}

	/**
	 * Get shopper's wishlist from server
	 * 
	 * @param userId user ID
	 * @param accessToken access token
	 * @return ProductResponse with the wishlist products
	 */
	public ProductResponse getShopperWishlist(String userId, String accessToken) {
		ProductResponse productResponse = null;

		try {
			Call<ProductResponse> call = bazaarService.getShopperWishlist(userId, accessToken);
			Response<ProductResponse> response = call.execute();
			productResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting wishlist for shopper: "+ userId);
			Crashlytics.logException(e);
		}
		
		return productResponse;
	}

	/**
	 * Check delivery availability to list of pincodes
	 * @param pincode pincode
	 * @param accessToken auth token
	 * @return Pincode response object
	 */
	public PincodeCheckResponse checkDeliveryAvailability(String pincode, String accessToken) {
		PincodeCheckResponse response = null;
		try {
			Call<PincodeCheckResponse> call = bazaarService.checkDeliveryAvailability(pincode, accessToken);
			response = call.execute().body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error looking up delivery availability", e);
			Crashlytics.logException(e);
		}
		return response;
	}

	/**
	 * Post parsed events to Mira service
	 * @param miraEvents List of MiraEvent objects
	 * @return true or false
	 */
	public boolean postMiraEvents(List<MiraEvent> miraEvents) {
		boolean success = false;
		try {
			Call<?> call = miraApiService.postMiraEvents(miraEvents);
			// True only for a 2xx status; another status or an exception gives false.
			success = call.execute().isSuccessful();
		} catch (Exception e) {
			Log.e("APIConnector", "Error posting mira events", e);
			Crashlytics.logException(e);
		}
		return success;
	}

	/**
	 * GET delivery slots
	 * @param accessToken auth token
	 * @param shopperId user ID
	 * @return DeliverySlotsResponse object
	 */
	public DeliverySlotsResponse getDeliverySlots(String accessToken, String shopperId) {
		DeliverySlotsResponse deliverySlotResp = null;
		try {
			Call<DeliverySlotsResponse> call = bazaarService.getDeliverySlots(shopperId, accessToken);
			deliverySlotResp = call.execute().body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting delivery slots ", e);
			Crashlytics.logException(e);
		}

		return deliverySlotResp;
	}

	/**
	 * Get list of shop spots
	 *
	 * @return List of ShopSpots
	 */
	public ArrayList<ShopSpots> getShopSpots() {
		ArrayList<ShopSpots> shopSpotsList = null;
		try {
			Call<ShopSpotListResponse> call = bazaarService.getShopSpotsList();
			ShopSpotListResponse shopSpotListResponse = call.execute().body();
			// A null body throws here, the catch logs it, and null is returned.
			shopSpotsList = shopSpotListResponse.getShopSpotsList();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting shop spots list", e);
			Crashlytics.logException(e);
		}
		return shopSpotsList;
	}

	/**
	 * Set delivery slot
	 * @param accessToken auth token
	 * @param deliverySlot deliverySlot object
	 * @return response
	 */
	public DeliverySlotsResponse setDeliverySlot(String accessToken, HashMap<String, Slot> deliverySlot) {
		DeliverySlotsResponse resultSetSlots = null;
		try {
			Call<DeliverySlotsResponse> call = bazaarService.setDeliverySlot(accessToken, deliverySlot);
			resultSetSlots = call.execute().body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error setting delivery slot ", e);
			Crashlytics.logException(e);
		}
		return resultSetSlots;
	}

	/**
	 * Get price history for a product
	 *
	 * @param productId productID
	 * @param limit number of entries to return
	 * @return float array of prices
	 */
	public float[] getPriceHistory(String productId, int limit) {
		float[] priceHistory = null;
		try {
			Call<LinkedHashMap<String, Float>> call = bazaarService.getPriceHistory(productId, limit);
			// LinkedHashMap keeps the keys in the order they appear in the JSON, so the array
			// follows the server's ordering. For example, {"d1":10.5,"d2":11.0} gives [10.5,
			// 11.0]. The keys are discarded.
			LinkedHashMap<String, Float> priceMap = call.execute().body();
			if(priceMap != null) {
				priceHistory = new float[priceMap.size()];
				Iterator<String> priceIterator = priceMap.keySet().iterator();
				int count = 0;
				while (priceIterator.hasNext()) {
					String dateKey = priceIterator.next();
					priceHistory[count] = priceMap.get(dateKey);
					count++;
				}
			}
		} catch (Exception e) {
			Log.e("APIConnector",
					"Error getting price history for product: " + productId +
                            " with limit: " + limit, e);
			Crashlytics.logException(e);
		}

		return priceHistory;
	}

	/**
	 * Get order history
	 *
	 * @param shopperId user ID
	 * @param accessToken auth token
	 * @return array of HistoryOrder objects
	 */
	public HistoryOrder[] getOrderHistory(String shopperId, String accessToken) {
		HistoryOrder[] orderHistory = null;
		try {
			Call<HistoryOrder[]> call = bazaarService.getOrderHistory(shopperId, accessToken);
			Response<HistoryOrder[]> response = call.execute();
			orderHistory = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting order history for shopper: " + shopperId, e);
			Crashlytics.logException(e);
		}
		return orderHistory;
	}

	/**
	 * Check inventory for product
	 *
	 * @param productId product ID
	 * @param skuId sku ID of product
	 * @param pincode user pincode
	 * @param location user location
	 * @return inventory status: 0 if the SKU is available, 1 if it is not, 2 if unknown
	 */
	public int checkInventory(String productId, String skuId, String pincode,
							  String location) {
		// Status 2 stays whenever the call throws, the body is null, the SKU is missing or
		// isSuccess() is false. Callers cannot tell these cases apart from each other.
		int status = 2;
		try {
			HashMap<String, String> params=new HashMap<>();
			// When both pincode and location are non-empty, both values are sent and the later put
			// wins "searchtype". For example, pincode "560001" with location "x" sends searchtype
			// "location" plus both fields. Neither value given sends an empty map.
			if(pincode!=null&&!pincode.isEmpty()) {
				params.put("searchtype", "pincode");
				params.put("pincode", pincode);
			}
			if(location!=null&&!location.isEmpty()){
				params.put("searchtype", "location");
				params.put("location", location);
			}
			Call<InventoryResponse> call = bazaarService.checkInventory(params,productId, skuId);

			InventoryResponse inventoryResponse = call.execute().body();
			if(inventoryResponse != null && inventoryResponse.getSku() != null
					&& inventoryResponse.isSuccess()) {
				if(inventoryResponse.getSku().isAvailable()) {
					status = 0;
				} else {
					status = 1;
				}
			}
		} catch (Exception e) {
			Log.e("APIConnector", "Error checking inventory for productId: " + productId +
                    ", skuId: " + skuId, e);
			Crashlytics.logException(e);
		}
		return status;
	}

	/**
	 * Get payment modes available for shopper
	 * @param accessToken auth token
	 * @param shopperId user ID
	 * @return OrderResponse object
	 */
	public OrderResponse getPaymentModes(String accessToken, String shopperId) {
		OrderResponse orderResponse = null;

		try {
			Call<OrderResponse> call = bazaarService.getPaymentMethods(accessToken, shopperId);
			Response<OrderResponse> response = call.execute();
			orderResponse = response.body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error getting payment modes", e);
			Crashlytics.logException(e);
		}

		return orderResponse;
	}
	 
    /**
     * Get pincode details
     *
     * @param accessToken access token
     * @param pincode location pincode
     * @return PincodeResponse object
     */
    public PincodeResponse getPincodeDetails(String accessToken, String pincode) {
        PincodeResponse pincodeResponse = null;
        try {
            Call<PincodeResponse> call = bazaarService.getPincode(pincode, accessToken);
            Response<PincodeResponse> response = call.execute();
            pincodeResponse = response.body();
        } catch (Exception e) {
            Log.e("APIConnector", "Error getting pincode details for: " + pincode, e);
            Crashlytics.logException(e);
        }
        return pincodeResponse;
    }


	/**
	 * Set delivery area of shopper
	 * @param accessToken auth token
	 * @param deliveryArea deliveryarea object
	 * @return ResponseSetDeliveryArea object
	 */
	public ResponseSetDeliveryArea setDeliveryArea(String accessToken,
			HashMap<String, DeliveryArea> deliveryArea) {
		ResponseSetDeliveryArea resultSetArea = null;
		try {
			Call<ResponseSetDeliveryArea> call = bazaarService.setDeliveryServiceArea(accessToken, deliveryArea);
			resultSetArea = call.execute().body();
		} catch (Exception e) {
			Log.e("APIConnector", "Error setting delivery area ", e);
			Crashlytics.logException(e);
		}
		return resultSetArea;
		
	}

    /**
     * Log in the user, either with logon and password or with a social provider token
     *
     * @param logonId user login detail (email id or phone number)
     * @param password user password
     * @param accessToken token of the social provider
     * @param shopperId user ID
     * @param provider social account provider
     * @return shopperResp object
     */
	public ShopperResp loginShopper(String logonId, String password,
                                    String accessToken, String shopperId, String provider) {
        ShopperResp shopperResp = null;
        Credentials credentials = new Credentials();
        try {
            // A null provider or "shortlyst" means a logon and password login. Any other provider
            // sends only the provider name and its token.
            if(provider == null || "shortlyst".equals(provider)) {
                credentials.setLogonId(logonId);
                credentials.setPassword(password);
            } else {
                credentials.setProvider(provider);
                credentials.setToken(accessToken);
            }

            // Remember-me is always sent as true for this login.
            Call<ShopperResp> call = bazaarService.authenticateShortlystUser(credentials, shopperId,
                    true);
            shopperResp = call.execute().body();
        } catch (Exception e) {
            Log.e("APIConnector", "Error authenticating kartwise user", e);
            Crashlytics.logException(e);
        }

        return shopperResp;
    }

    /**
	 * Create price alert
	 * @param productId product ID
	 * @param shopperId shopper ID
	 * @param email of shopper
	 * @return Generic response
	 */
    public GenericResponse createPriceAlert(String productId, String shopperId, String email) {
        GenericResponse response = null;
        HashMap<String, String> bodyMap = new HashMap<>();
        try {
            bodyMap.put("productId", productId);
            // A null email is left out of the body. productId is always put, even when it is null.
            if(email != null) {
                bodyMap.put("email", email);
            }

            Call<GenericResponse> call = bazaarService.createPriceAlert(shopperId, bodyMap);
            response = call.execute().body();
        } catch (Exception e) {
            Log.e("APIConnector","Error creating price alert", e);
            Crashlytics.logException(e);
        }
        return response;
    }

	/**
	 * Create stock alert
	 * @param productId product ID
	 * @param shopperId shopper ID
	 * @param skuId sku ID of product
	 * @param email of shopper
	 * @return Generic response
	 */
	public GenericResponse createStockAlert(String productId, String shopperId, String skuId, String email) {
		GenericResponse response = null;
		HashMap<String, String> bodyMap = new HashMap<>();
		try {
			bodyMap.put("productId", productId);
			// Null skuId or email is left out of the body. productId is always put.
			if(skuId != null) {
				bodyMap.put("skuId", skuId);
			}
			if(email != null) {
				bodyMap.put("email", email);
			}

			Call<GenericResponse> call = bazaarService.createStockAlert(shopperId, bodyMap);
			response = call.execute().body();
		} catch (Exception e) {
			Log.e("APIConnector","Error creating stock alert", e);
			Crashlytics.logException(e);
		}
		return response;
	}
}
