/*
 * Runs shop requests on a background worker: each Intent carries a ServiceReq whose request code
 * picks one handler, and most handlers call ApiConnector, update the local database through
 * BazaarDao and the shared AppSession, then post a ServiceResp with the same code on
 * Constants.bus. Before every request the session token is renewed once it is older than thirty
 * minutes. Checkout is staged: createOrder prepares a remote order and sets its merchant order to
 * stage 1, and placeOrders, sent again after each user prompt, advances every remote order by its
 * stage through address, payment, OTP, captcha and confirmation. Catalog data is cached in the
 * database and re-fetched from the server only when stale or missing.
 */
package com.calvetec.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.calvetec.app.Constants;
import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.AddressResponse;
import com.calvetec.app.pojo.AuthResponse;
import com.calvetec.app.pojo.AutoAuthResponse;
import com.calvetec.app.pojo.Captcha;
import com.calvetec.app.pojo.CaptchaResponse;
import com.calvetec.app.pojo.CategoriesResponse;
import com.calvetec.app.pojo.Category;
import com.calvetec.app.pojo.CategoryNode;
import com.calvetec.app.pojo.Coupon;
import com.calvetec.app.pojo.Credentials;
import com.calvetec.app.pojo.DeliveryArea;
import com.calvetec.app.pojo.DeliveryAreaListResponse;
import com.calvetec.app.pojo.DeliverySlotsResponse;
import com.calvetec.app.pojo.Facet;
import com.calvetec.app.pojo.HistoryOrder;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantMessage;
import com.calvetec.app.pojo.MerchantOTP;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.MerchantOrderId;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.Order;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.PincodeCheckResponse;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.app.pojo.ResponseSetDeliveryArea;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.ShopSpots;
import com.calvetec.app.pojo.Shopper;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.pojo.ShopperResp;
import com.calvetec.app.pojo.Slot;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.calvetec.app.util.CommerceUtils;
import com.calvetec.app.util.FileUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Intents are handled one at a time on the IntentService worker thread, so the handlers below run
 * sequentially and share the fields and the session in that order.
 */
public class APIService extends IntentService {

	/**
	 * Created on the first handled intent rather than in onCreate; onHandleIntent sets it before
	 * handleRequest runs, and refreshSession, the first step of every request, already depends on
	 * it.
	 */
	private ApiConnector api = null;
    private BazaarDao dao = new BazaarDao();
    /**
     * Both are filled in onCreate from the AppSession instance; the database handle is passed to
     * every BazaarDao call in this class.
     */
    private AppSession session;
	private SQLiteDatabase database;

	public APIService() {
		super("APIService");
		// With redelivery on, if the process dies while an intent is being handled the system
		// restarts the service and delivers that intent again, so any request, checkout included,
		// may run a second time.
		this.setIntentRedelivery(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		session = AppSession.getInstance();
		database = session.getDatabase(this);
    }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with no extras or no "req" extra are dropped silently; nothing is posted for
		// them.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		
		if (!intent.getExtras().containsKey("req")) {
			return;
		}
		
		if (api == null) {
			api = new ApiConnector();
		}
		
		// The extra is fetched untyped and cast, so anything stored under "req" that is not a
		// ServiceReq throws ClassCastException here.
		final ServiceReq req = (ServiceReq) intent.getExtras().get("req");
		handleRequest(req);
    }


	/**
	 * Each handler builds its ServiceResp with the same number as its case, which lets listeners
	 * match replies to requests. Codes 3, 18, 19, 22, 23, 31 and 48 post no reply at all, and any
	 * code without a case is ignored.
	 */
	private void handleRequest(ServiceReq req) {
		// Runs before dispatch so the handler sees a current token; it may do network calls of its
		// own before the request is served.
		refreshSession();

		switch (req.getReqCode()) {
			case 3:
                saveRegistrationId(req.getFcmToken());
				break;
			case 4:
                respondProduct(req.getProductId());
                break;
			case 5:
                respondDefaultProducts(req.getIndex(), req.getLimit());
                break;
			case 6:
				respondProduct(req.getProductId(), req.getIndex(), req.getLimit());
				break;
			case 7:
                respondAccessToken();
				break;
			case 8:
                respondPincode(req.getAccessToken(), req.getPincode());
				break;
			case 9:
				createOrder(req.getOrders(), req.getMerchantName(), req.getEmail(), req.getPassword(), req.isGuest(), req.isValut(), req.getPincode());
				break;
			case 10:
				placeOrders(req.getOrders(), req.getAddress(), req.getPaymentMode(), req.getEmail(), req.getPassword());
				break;
			case 13:
				respondProductsByIds(req.getProductIds());
				break;
			case 14:
				respondSearch(req.getSearchQuery(), req.getIndex(), req.getLimit(), req.getSelectedFilters(), req.getSortOrder(), req.isTruDeal(), req.getCampaignId());
				break;
			case 15:
				respondAllMerchants();
				break;
			case 16:
                respondMerchantAuthSocial(req.getEmail(), req.getPassword(), req.getSocialToken(), req.getProvider());
                break;
			case 17:
				respondProductDetail(req.getShopperId(), req.getAccessToken());
				break;
			case 18:
                linkShopper(req.getProductId());
                break;
			case 19:
                linkShopperToken(req.getProductId());
                break;
			case 20:
                respondAddressAdd(req.getShopperId(), req.getAddress(), req.getAccessToken());
                break;
			case 21:
                respondProductSearch(req.getSearchQuery(), req.getSelectedFilters());
                break;
			case 22:
                removeItemsFromOrder(req.getItems());
                break;
            case 23:
                addItemToRemoteBasket(req.getOrderId(), req.getAccessToken(), req.getProductId(), req.getSkuId(), req.getPincode());
                break;
			case 24:
                respondPriceHistory(req.getProductId());
                break;
			case 27:
                respondMerchantAuth(req.getMerchantName(), req.getShopperId(), req.getAccessToken());
                break;
			case 28:
                refreshAll();
                break;
			case 29:
                applyCoupon(req.getMerchantName(), req.getCoupon(), req.getOrderId(), req.getAccessToken(), req.getShopperId(), req.getAddress());
                break;
			case 30:
                respondOrderHistory(req.getShopperId(), req.getAccessToken());
                break;
			case 31:
                removeItems(req.getShopperId(), req.getAddressIds(), req.getAccessToken());
                break;
			case 32:
                respondAddress(req.getShopperId(), req.getAccessToken(), req.getAddress());
                break;
			case 33:
                respondRemoveCoupon(req.getOrderId(), req.getMerchantName(), req.getCoupon(), req.getAccessToken());
                break;
			case 34:
                respondCaptcha(req.getOrderId(), req.getMerchantName(), req.getAccessToken());
                break;
			case 36:
                respondPriceAlert(req.getProductId(), req.getShopperId(), req.getEmail());
                break;
            case 44:
                respondMerchants(req.getShopperId(), req.getAccessToken());
                break;
			case 45:
                respondRemoveConnectedStore(req.getShopperId(), req.getMerchantName(), req.getAccessToken());
                break;
            case 48:
                // Called directly on the connector; its result is discarded and no response is
                // posted.
                api.connectSocialProfile(req.getShopperId(), req.getProvider(), req.getSocialToken(), req.getAccessToken());
                break;
            case 49:
                respondAutoAuth(req.getShopperId(), req.getAccessToken(), req.getMerchantName(), req.getCredentials());
                break;
			case 52:
                respondPincodeCheck(req.getProductId(), req.getPincode());
				break;
			case 54:
                respondGeneric(req.getProductId(), req.getShopperId(), req.getSkuId(), req.getEmail());
				break;
            case 56:
                respondDeliveryAreas(req.getAccessToken(), req.getSearchQuery(), req.getMerchantName());
                break;
            case 57:
                respondDeliveryArea(req.getAccessToken(), req.getMerchantDeliveryArea());
                break;
            case 58:
                respondDeliverySlots(req.getAccessToken(), req.getMerchantName());
                break;
            case 59:
                respondSlot(req.getAccessToken(), req.getMerchantName(), req.getSlot());
                break;
			case 60:
				sendOtp(req.getOtpList(), req.getAccessToken());
				break;
            case 62:
                respondShopSpots();
                break;
            default:
                break;
		}
	}

    /**
     * Tells the server which shopper now owns this device. Example: stored id "A", new id "B", a
     * registration id present: the server is updated, and "B" is written only when that call
     * succeeds, so a failed call is retried at the next login. Nothing is sent until
     * saveRegistrationId has stored a registration id.
     */
    private void saveDeviceShopperId(String shopperId) {
        SharedPreferences preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);
        String prevShopperId = preferences.getString("device_shopper_id", null);
        String registrationId = preferences.getString("registration_id", null);

        if (!shopperId.equals(prevShopperId) && registrationId != null) {
            if (api.updateDeviceShopper(session.getDeviceId(), shopperId)) {
                preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("device_shopper_id", shopperId);
                editor.commit();
            }
        }

    }

	/**
	 * A device with no logged-in shopper registers with its device id in place of a shopper id.
	 * The token and app version code are written to preferences only after the server accepts the
	 * registration, so a failure leaves preferences unchanged.
	 */
	private void saveRegistrationId(String fcmToken) {

		String deviceUuid = session.getDeviceId();
		String shopperId;
		if (session.getShopper() != null) {
			shopperId = session.getShopperId();
		} else {
			shopperId = deviceUuid;
		}

        boolean success = api.registerDevice(fcmToken, session.getDeviceId(), shopperId);
        if (success) {
			SharedPreferences preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);

			int appVersion = AppUtils.getVersionCode(this);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("registration_id", fcmToken);
			editor.putInt("appVersion", appVersion);
			editor.commit();
		}
	}


	/**
	 * Creates a stock alert for the given product, SKU and email and posts the server's answer as
	 * the generic response.
	 */
	private void respondGeneric(String productId, String shopperId, String skuId, String email) {
		ServiceResp resp = new ServiceResp(54);
		resp.setGenericResponse(api.createStockAlert(productId, shopperId, skuId, email));
		Constants.bus.post(resp);
	}

	/**
	 * The fixed 30 is passed to the connector unchanged; the product id is echoed on the response
	 * so listeners can tell which product the history belongs to.
	 */
	private void respondPriceHistory(String productId) {
		ServiceResp resp = new ServiceResp(24);
		resp.setPriceHistory(api.getPriceHistory(productId, 30));
		resp.setProductId(productId);
		Constants.bus.post(resp);
	}


	/**
	 * Stage 4 path of placeOrders: submits the user's OTPs, then checks for captchas and places
	 * the order if none is needed. Only the first merchant order is read, for its token and for
	 * its map of one OTP per merchant. Returns the failed OTP response after moving the stage back
	 * to 1, null if the captcha fetch fails, the captcha response while a captcha is still needed,
	 * or else the placeOrder response.
	 */
	private OrderResponse placeOrderWithOtp(String orderId, List<MerchantOrder> orders) {
		MerchantOrder order = orders.get(0);
		String accessToken = order.getAccessToken();
		HashMap<String, String> merchantOtps = order.getOtpResp();
		List<HashMap<String, String>> otps = new ArrayList<>();
		// Example: {m1=1234, m2=5678} becomes [{merchant=m1, otp=1234}, {merchant=m2, otp=5678}]
		// in map iteration order, the list form submitOtp receives.
		for (String merchant : merchantOtps.keySet()) {
			HashMap<String, String> otp = new HashMap<String, String>();
			otp.put("merchant", merchant);
			otp.put("otp", merchantOtps.get(merchant));
			otps.add(otp);
		}

		OrderResponse resp = api.submitOtp(otps, accessToken);
		if (resp != null && resp.isSuccess()) {
			resp = api.getCaptcha(accessToken, orderId);
			if (resp != null && resp.isSuccess() && resp.getMerchantCaptchas() != null) {
				boolean needsCaptcha = false;
				// Captchas that are not required are removed from the response's own list, so the
				// caller sees only those the user must solve; each required image is written to a
				// cache file and the stage becomes 2 so the next placeOrders call sends the
				// answers.
				Iterator<Captcha> iter = resp.getMerchantCaptchas().iterator();
				while (iter.hasNext()) {
					Captcha captcha = iter.next();
					if (captcha.isRequired()) {
						needsCaptcha = true;
						order.setStage(2);

						String fileName = getApplicationContext().getCacheDir().getAbsolutePath() + "/"
								+ Calendar.getInstance().getTimeInMillis() + Uri.encode(captcha.getMerchant());
						FileUtils.writeBase64ToFile(captcha.getCaptcha(), fileName);
						captcha.setFileName(fileName);
					} else {
						iter.remove();
					}
				}

				if (!needsCaptcha) {
					Crashlytics.log("APIService Confirming order with merchant: " + orderId);
					resp = api.placeOrder(accessToken, orderId);
					if (resp != null && resp.isSuccess()) {
						// Success covers the whole remote order: every merchant order in the group
						// is marked placed at stage 3, takes the merchant order id whose merchant
						// name matches, fires the purchase events and has its local copy deleted.
						for (MerchantOrder o : orders) {
							o.setOrderPlaced(true);
							o.setStage(3);
							if (resp.getMerchantOrderIds() != null && resp.getMerchantOrderIds().length > 0) {
								for (MerchantOrderId oid : resp.getMerchantOrderIds()) {
									if (o.getMerchant().equals(oid.getMerchant())) {
										o.setMerchantOrderId(oid.getMerchantOrderId());
										confirmOrderEvent(oid.getMerchantOrderId(), accessToken, o.getOrderTotal());
										break;
									}
								}
							}
							clearMerchantOrder(o.getMerchant());
						}
					} else {
						Log.e("APIService", "Error placing order: "
								+ ((resp != null && resp.getMessage() != null) ? resp.getMessage() : "Null response"));
					}
				} else {
					return resp;
				}
			} else {
				Crashlytics.log("APIService Error getting captcha");
				return null;
			}
		} else {
			Crashlytics.log("APIService Error sending otp");
			order.setStage(1);
			return resp;
		}
		return resp;
	}

	/**
	 * Restores pincode and delivery area into the session from local data first, so they are set
	 * even when the network fails. Then it needs a fresh token: without one it returns before
	 * touching the shopper. With a token it syncs the catalog only on a first run, logs a social
	 * shopper in again, and clears stale order tokens and the session order id.
	 */
	private void syncUserData() {
		AppSession session = AppSession.getInstance();
		SharedPreferences preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);

        List<ShopperAddress> addresses = dao.getShopperAddresses(database);
        if (addresses != null && !addresses.isEmpty()) {
            // The first stored address decides the session pincode; with no addresses the pincode
            // keeps its previous value.
            session.setPincode(addresses.get(0).getPincode());
        }
        session.setDeliveryArea(preferences.getString("last_area", null));


		String accessToken = api.getAccessToken();
		if (accessToken == null) {
			return;
		}
		session.setToken(accessToken);
		session.setTimestamp(Calendar.getInstance().getTimeInMillis());

		long lastSync = preferences.getLong("last_data_sync", 0);
		// A missing "last_data_sync" key reads as 0, so only a never-synced install triggers the
		// catalog sync here; age-based refreshes happen when refreshAll calls syncCatalog
		// afterwards.
		if (lastSync == 0) {
			syncCatalog();
		}

		Shopper shopper = dao.getShopper(database);
		// Only shoppers whose provider is "facebook" or "google" and who have a social token in
		// the session are logged in again; every other case, including a failed login, reloads the
		// stored shopper from the database unchanged.
		if (shopper != null && session.getSocialToken() != null) {
            ShopperResp resp = null;
            if ("facebook".equals(shopper.getProvider()) || "google".equals(shopper.getProvider())) {
                resp = api.loginShopper(null, null, session.getSocialToken(), accessToken, shopper.getProvider());
            }
			// On a successful login the provider is copied from the stored shopper because the
			// server's shopper object is kept in the session with it; the wishlist and address
			// book from the reply replace the local copies.
			if (resp != null && resp.isSuccess() && resp.getShopper() != null) {
				session.setShopperId(resp.getShopper().getShopperId());
                resp.getShopper().setProvider(shopper.getProvider());
				session.setShopper(resp.getShopper());
				List<Product> shortlyst = resp.getShortlyst();
				saveShortlyst(shortlyst);
				ShopperAddress[] addressBook = resp.getAddressBook();
				saveAddressBook(addressBook);

                saveDeviceShopperId(session.getShopperId());
			} else {
				session.setShopper(dao.getShopper(database));
			}
		} else {
			session.setShopper(dao.getShopper(database));
		}
		
		dao.clearStaleOrderTokens(database);

		// With no session order id, createOrder makes a new remote order for the next cart instead
		// of adding to the previous one.
		session.setOrderId(null);
	}

	/**
	 * A null address book is ignored so the stored addresses are kept.
	 */
	private void saveAddressBook(ShopperAddress[] addresses) {
		if (addresses == null) {
			return;
		}
		dao.saveShopperAddresses(database, addresses);
	}

	/**
	 * Replaces both the stored wishlist and the session's favourite ids with the server's list.
	 * Example: products p1 and p2 give ids ["p1","p2"] in both places; an empty list clears both,
	 * while null leaves both untouched.
	 */
	private void saveShortlyst(List<Product> shortlyst) {
		if (shortlyst == null) {
			return;
		}
		
		int index = 0;
		String[] ids = new String[shortlyst.size()];
		for (Product product : shortlyst) {
			ids[index] = product.getProductId();
			index++;
		}

        dao.replaceWishList(database, ids);
		session.getFavoriteIds().clear();
		session.getFavoriteIds().addAll(Arrays.asList(ids));
	}
	
	/**
	 * Each cached part has its own age limit, measured from "last_data_sync": category checksums
	 * after 7 days, merchants after 4 hours, featured categories after 2 days, the category tree
	 * with search suggestions after 7 days; an empty cache is fetched regardless of age. Any
	 * failed fetch returns before the timestamp is written, so the next call retries every stale
	 * part.
	 */
	private void syncCatalog() {
		SharedPreferences preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);
		SharedPreferences.Editor prefEditor = preferences.edit();
		long now = Calendar.getInstance().getTimeInMillis();
		long lastSync = preferences.getLong("last_data_sync", 0);
        // On a first run lastSync is 0, so timeElapsed equals the current epoch milliseconds and
        // every age check below passes.
        long timeElapsed = now - lastSync;

		// 3600 * 24 * 7 * 1000 is 604,800,000 ms, which fits in an int, as do 14,400,000 (4 hours)
		// and 172,800,000 (2 days) below, so none of these int products overflow.
		if (timeElapsed > 3600 * 24 * 7 * 1000) {
			HashMap<String, String> categoryChecksums = api.getCategoryChecksums();
			if (categoryChecksums == null || categoryChecksums.isEmpty()) {
				return;
			}

            dao.saveCategoryChecksums(database, categoryChecksums);
		}

        // The session is filled from the database first, so merchants are available even when no
        // fetch is due or the fetch fails.
        session.setMerchants(dao.getMerchants(database));

		if (session.getMerchants() == null || session.getMerchants().isEmpty() || timeElapsed > 4 * 3600 * 1000) {
			Merchant[] merchants = api.getMerchants();
			if (merchants != null && merchants.length > 0) {
                dao.saveMerchants(database, merchants);
				// Read back from the database after saving, so the session holds the same form a
				// later cache read would give.
				session.setMerchants(dao.getMerchants(database));
				for (Merchant merchant : merchants) {
					if (merchant.getLogo() != null && !merchant.getLogo().isEmpty()) {
						// Logos and square icons are preloaded through Glide so screens that show
						// them later find them cached.
						GlideHelper.getRequestManager(getApplicationContext()).load(merchant.getLogo()).preload();
					}
					if (merchant.getSquareIcon() != null && !merchant.getSquareIcon().isEmpty())
                        GlideHelper.getRequestManager(getApplicationContext()).load(merchant.getSquareIcon()).preload();
				}
			} else {
				return;
			}
		}

        session.setCategories(dao.getFeaturedCategories(database));

		// Unlike merchants, the fetched categories go into the session directly and are then
		// saved.
		if (session.getCategories() == null || session.getCategories().isEmpty() || timeElapsed > 2 * 24 * 3600 * 1000) {
			CategoriesResponse catResponse = api.getFeaturedCategories();
			if (catResponse != null && catResponse.getCategories() != null && !catResponse.getCategories().isEmpty()) {
				ArrayList<Category> categories = catResponse.getCategories();
				session.setCategories(categories);

                dao.saveFeaturedCategories(database, categories);
				for (Category category : categories) {
					if (category.getIcon() != null && !category.getIcon().isEmpty()) {
                        GlideHelper.getRequestManager(getApplicationContext()).load(category.getIcon()).preload();
					}
				}
			} else {
				return;
			}
		}

        session.setCategoryTree(dao.getCategories(database));
		if (session.getCategoryTree() == null || session.getCategoryTree().isEmpty() || timeElapsed > 7 * 24 * 3600 * 1000) {
			ArrayList<CategoryNode> nodes = api.getCategoryTree();
			if (nodes != null && !nodes.isEmpty()) {
				session.setCategoryTree(nodes);

                // Search suggestions are fetched only in this branch, so they are refreshed on the
                // same schedule as the category tree; a null result keeps the stored suggestions.
                dao.saveCategories(database, nodes);

				// The search suggestions come with the category tree.
				HashMap<String, String[]> suggestions = api.getSearchSuggestions();
				if (suggestions != null) {
					dao.saveSearchSuggestions(database, suggestions);
				}
			} else {
				return;
			}
		}
		
		// Reached only when every part was either fresh or fetched successfully.
		prefEditor.putLong("last_data_sync", now);
		prefEditor.commit();
	}

	/**
	 * Stage 2 path: sends the captcha answers kept on the first merchant order and, if they are
	 * accepted, places the order as the other paths do. A rejected or failed captcha submission
	 * moves the stage back to 1, so the next placeOrders call starts again from the address step.
	 */
	private OrderResponse confirmOrderWithCaptcha(String orderId, List<MerchantOrder> orders) {
		MerchantOrder order = orders.get(0);
		String accessToken = order.getAccessToken();
		HashMap<String, String> response = order.getCaptchaResp();
		OrderResponse resp = api.sendCaptcha(accessToken, orderId, response);
		if (resp != null && resp.isSuccess()) {
			Crashlytics.log("APIService Confirming order with merchant: " + orderId);
			resp = api.placeOrder(accessToken, orderId);
			if (resp != null && resp.isSuccess()) {
				for (MerchantOrder o : orders) {
					o.setOrderPlaced(true);
					o.setStage(3);
					if (resp.getMerchantOrderIds() != null && resp.getMerchantOrderIds().length > 0) {
						for (MerchantOrderId oid : resp.getMerchantOrderIds()) {
							if (o.getMerchant().equals(oid.getMerchant())) {
								o.setMerchantOrderId(oid.getMerchantOrderId());
								confirmOrderEvent(oid.getMerchantOrderId(), accessToken, o.getOrderTotal());
								break;
							}
						}
					}
                    clearMerchantOrder(o.getMerchant());
				}
			} else {
				Log.e("APIService", "Error placing order: " + ((resp != null && resp.getMessage() != null) ? resp.getMessage() : "Null response"));
			}
		} else {
			Log.e("APIService", "Error sending captcha");
			order.setStage(1);
			return resp;
		}
		return resp;
	}

	/**
	 * A timestamp of 0 means no session token has been stored yet, so nothing is refreshed;
	 * otherwise a token older than 30 minutes is replaced. Example: created 40 minutes ago gives
	 * 2,400,000 ms > 1,800,000 ms, so a new token is fetched and a social shopper is logged in
	 * again with it.
	 */
	private void refreshSession() {
		long created = session.getTimestamp();
		long now = Calendar.getInstance().getTimeInMillis();
		if (created == 0 || now - created <= 30 * 60 * 1000) {
			return;
		}
		String accessToken = api.getAccessToken();
		// A failed token fetch keeps the old token and timestamp, so the next request tries again.
		if (accessToken == null) {
			return;
		}
		session.setToken(accessToken);
		session.setTimestamp(Calendar.getInstance().getTimeInMillis());
		Shopper shopper = dao.getShopper(database);
        ShopperResp resp = null;
		// Only the in-memory session is updated here; the stored shopper, wishlist and addresses
		// are left as they are.
		if (shopper != null) {
            if (("facebook".equals(shopper.getProvider()) || "google".equals(shopper.getProvider())) && session.getSocialToken() != null)
                resp = api.loginShopper(null, null, session.getSocialToken(), accessToken, shopper.getProvider());
			if (resp != null && resp.isSuccess() && resp.getShopper() != null) {
				session.setShopperId(resp.getShopper().getShopperId());
                resp.getShopper().setProvider(shopper.getProvider());
				session.setShopper(resp.getShopper());
			}
		}
	}


	/**
	 * Works in place: each product is normalised and null entries are removed through the
	 * iterator, so the list given must support removal.
	 */
	private void cleanProducts(List<Product> products) {
		if (products == null || products.size() <= 0) {
			return;
		}
		
		Iterator<Product> iterator = products.iterator();
		while (iterator.hasNext()) {
			Product product = iterator.next();
			if (product != null) {
				CommerceUtils.normalizeProduct(product);
			} else {
				iterator.remove();
			}
		}
	}

	/**
	 * Called once for each placed merchant order, with the remote order's access token as the
	 * handle. It sets the session campaign id to a fixed value and logs the purchase in INR. new
	 * BigDecimal(float) keeps the float's exact binary value, so a total of 0.1f is logged as
	 * 0.100000001490116119384765625.
	 */
	private void confirmOrderEvent(String orderId, String orderHandle, float total) {
		MiraEvent mEvent = AppUtils.createMiraEvent("CONFIRM_ORDER");
        mEvent.setOrderId(orderId);
        mEvent.setOrderHandle(orderHandle);
		AppUtils.sendMiraEvent(mEvent, this);

		session.setCampaignId("65903");

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		BigDecimal amount = new BigDecimal(total);
		logger.logPurchase(amount, Currency.getInstance("INR"));
	}


    /**
     * Prepares facets for display in place: empty facets are removed, each facet's value keys
     * become a sorted array with a display label, and the list is then ordered by Facet's own
     * natural ordering.
     */
    private void sortFacets(List<Facet> facets) {
        Iterator<Facet> iter = facets.iterator();
        while (iter.hasNext()) {
            Facet facet = iter.next();
            if (facet.getValue().size() == 0) {
                iter.remove();
                continue;
            }
            String[] facetValues = new String[facet.getValue().size()];
            int index = 0;
            for (String value : facet.getValue().keySet()) {
                facetValues[index] = value;
                index++;
            }

            // Price ranges use PriceFacetComparator; other values sort as plain strings, so "10"
            // comes before "9".
            if (facet.getName().equals("price")) {
                Arrays.sort(facetValues, new PriceFacetComparator(this));
            } else {
                Arrays.sort(facetValues);
            }
            facet.setFacetValues(facetValues);
            // Names without an entry in Constants.filterLabels are shown as they are.
            if (Constants.filterLabels.containsKey(facet.getName())) {
                facet.setDisplayName(Constants.filterLabels.get(facet.getName()));
            } else {
                facet.setDisplayName(facet.getName());
            }
        }

        if (facets.size() > 0) {
            Collections.sort(facets);
        }
    }

    /**
     * Turns the user's selections into query parameters named after each facet plus "Filter". An
     * empty or null selection map gives an empty parameter map.
     */
    private Map<String, String> buildFilterParams(Map<String, List<String>> selectedFilters) {
        Map<String, String> params = new HashMap<>();
        if (selectedFilters != null && selectedFilters.size() != 0) {
            for (String facet : selectedFilters.keySet()) {
                // Facets with nothing selected add no parameter.
                if (selectedFilters.get(facet).size() == 0)
                    continue;

                if (facet.equals("price")) {
                    for (String val : selectedFilters.get(facet)) {
                        // Example: "500 - 1000" gives lowPriceFilter 500 and highPriceFilter 1000;
                        // "2000 & above" gives lowPriceFilter 2000 only. The break means only the
                        // first selected price value is used.
                        String[] range = val.split(" - ");
                        if (range.length == 2) {
                            params.put("lowPriceFilter", range[0]);
                            params.put("highPriceFilter", range[1]);
                        } else {
                            params.put("lowPriceFilter", val.replace(" & above", ""));
                        }
                        break;
                    }
                } else if (facet.equals("discount")) {
                    // Keeps the smallest selected discount, starting from 100: ["30","10"] gives
                    // discountFilter "10". A non-numeric value throws NumberFormatException out of
                    // the handler.
                    int maxDiscount = 100;
                    for (String value : selectedFilters.get(facet)) {
                        if (maxDiscount > Integer.parseInt(value))
                            maxDiscount = Integer.parseInt(value);
                    }
                    params.put("discountFilter", Integer.toString(maxDiscount));
                } else {
                    // Joins the values with commas: brand ["A","B"] gives brandFilter "A,B".
                    int index = 0;
                    StringBuilder builder = new StringBuilder();
                    for (String fval : selectedFilters.get(facet)) {
                        if (index == 0) {
                            builder.append(fval);
                        } else {
                            builder.append(",");
                            builder.append(fval);
                        }
                        index++;
                    }
                    params.put(facet + "Filter", builder.toString());
                }
            }
        }
        return params;
    }

    /**
     * Several merchant orders can share one remote order id (see createOrder), so grouping by it
     * lets placeOrders check out each remote order as one unit; within a group the input order is
     * kept.
     */
    private HashMap<String, List<MerchantOrder>> findMerchantOrder(List<MerchantOrder> orders) {
        HashMap<String, List<MerchantOrder>> orderMap = new HashMap<>();
        for (MerchantOrder order : orders) {
            String orderId = order.getOrderId();
            List<MerchantOrder> merchantOrders;
            if (!orderMap.containsKey(orderId)) {
                merchantOrders = new ArrayList<>();
                orderMap.put(orderId, merchantOrders);
            } else {
                merchantOrders = orderMap.get(orderId);
            }
            merchantOrders.add(order);
        }

        return orderMap;
    }

    /**
     * Accepts a coupon code and returns an updated order. If the coupon
     * failed to be applied, errorCode will be 7; if the updated order could
     * not be fetched, errorCode will be 2
     */
    private void applyCoupon(String merchant, String coupon, String orderId,
                               String accessToken, String shopperId, ShopperAddress address) {
        ServiceResp resp = new ServiceResp(29);
        resp.setCoupon(coupon);

        // For one hard-coded merchant name a shipping address is attached to the order before the
        // coupon is applied: an anonymous shopper's address is created on the server first, with a
        // null id if that fails, and a logged-in shopper's existing address id is used as is.
        if (merchant.equals("snapdeal")) {
            String addressId;
            if (session.getShopper() == null) {
                AddressResponse shopperAddressResp = api.addAddress(accessToken, shopperId, address);
                if (shopperAddressResp != null && shopperAddressResp.isSuccess()) {
                    addressId = shopperAddressResp.getAddress().getAddressId();
                } else {
                    addressId = null;
                }
            } else {
                addressId = address.getAddressId();
            }

            api.addAddressToOrder(accessToken, orderId, addressId);
        }

        OrderResponse orderResp = api.applyCoupon(merchant, orderId, coupon, accessToken);
        if (orderResp != null && orderResp.isSuccess()) {
            // Fetch the fresh order object.
            orderResp = api.getOrder(orderId, accessToken);
            if (orderResp != null && orderResp.isSuccess() && orderResp.getUniversalOrder() != null
                    && orderResp.getUniversalOrder().getMerchantOrders() != null) {
                // Every merchant order of the refreshed order is saved locally, and after that the
                // coupon objects in the posted response are given the order id, token and merchant
                // of this request.
                for (MerchantOrder o : orderResp.getUniversalOrder().getMerchantOrders()) {
                    dao.updateOrder(database, o);
                    if (o.getCoupons() != null) {
                        for (Coupon c : o.getCoupons()) {
                            c.setOrderId(orderId);
                            c.setAccessToken(accessToken);
                            c.setMerchant(merchant);
                        }
                    }
                }
            } else {
                resp.setErrCode(2);
            }
        } else {
            Log.w("APIService", "Error adding coupon to merchant");
            resp.setErrCode(7);
        }
        resp.setOrderResponse(orderResp);
        Constants.bus.post(resp);
    }


    /**
     * Removes the locally stored order of the given merchant
     *
     * @param merchant
     */
    private void clearMerchantOrder(String merchant) {
        dao.deleteMerchantOrder(database, merchant);
    }




	/**
	 * This method will create a remote order with a merchant. This is a
	 * prerequisite the placing an order. Posts the token, orderId and error
	 * in a ServiceResp response
	 */
	private void createOrder(ArrayList<MerchantOrder> orders, String name,
			String email, String password, boolean newRegister, boolean updateValut, String pincode) {
		// Only the first merchant order is worked on; the whole list is returned in the response,
		// and the ids, token and flags set on it persist across retries so later calls skip
		// finished steps.
		MerchantOrder mOrder = orders.get(0);
		ServiceResp resp = new ServiceResp(9);
		// Starting at code 2 makes every early return below report failure without setting it
		// again.
		resp.setErrCode(2);
		resp.setMerchantOrders(orders);
		String accessToken;
		// The order's own token wins so retries keep the same remote session; otherwise a
		// logged-in shopper uses the session token and an anonymous one fetches a new token, which
		// is kept in the session and on the order.
		if (mOrder.getAccessToken() != null) {
			accessToken = mOrder.getAccessToken();
		} else {
			if (session.getShopper() != null) {
				accessToken = session.getToken();
			} else {
				String token = api.getAccessToken();
				if (token == null) {
					Log.e("APIService", "Cannot get token. Probably a network or server issue.");
					Constants.bus.post(resp);
					return;
				}
				session.setToken(token);
				accessToken = token;
			}
			mOrder.setAccessToken(accessToken);
		}

		String shopperId;
		// An anonymous shopper is identified by the device id and must be attached to the token
		// with applyShopper before an order can be created; that failure posts code 2. A logged-in
		// shopper's id is used without that call.
		if (mOrder.getShopperId() == null) {
			if (session.getShopper() == null) {
				shopperId = session.getDeviceId();
			} else {
				shopperId = session.getShopper().getShopperId();
			}
			OrderResponse orderResp = null;
			if (session.getShopper() == null) {
				orderResp = api.applyShopper(shopperId, accessToken);
				if (orderResp == null || !orderResp.isSuccess()) {
					Log.w("APIService", "Unable to apply shopperId to token");
					Constants.bus.post(resp);
					return;
				}
			}
			Crashlytics.log("APIService Shopper id: " + shopperId);
			mOrder.setShopperId(shopperId);
		} else {
			shopperId = mOrder.getShopperId();
		}
		
		String orderId;
		OrderResponse orderResp = null;
		if (mOrder.getOrderId() == null) {
			Crashlytics.log("APIService Null merchant order id");
			// A logged-in shopper reuses the session's order id as the remote order id, so carts
			// from several merchants land in one remote order. The first order created becomes that
			// order id, and syncUserData clears it again.
			if (session.getShopper() != null && session.getOrderId() != null) {
				orderId = session.getOrderId();
			} else {
				String deliveryArea = session.getDeliveryArea();
				orderResp = api.createOrder(accessToken, shopperId, deliveryArea, session.getPincode());
				if (orderResp == null || !orderResp.isSuccess() || orderResp.getUniversalOrder() == null) {
					Crashlytics.log("APIService Unable to create new order: "
							+ ((orderResp != null && orderResp.getMessage() != null) ? orderResp.getMessage() : "Null response"));
					Constants.bus.post(resp);
					return;
				}
				orderId = orderResp.getUniversalOrder().getOrderId();
				if (session.getShopper() != null && session.getOrderId() == null) {
					session.setOrderId(orderId);
				}
			}
			mOrder.setOrderId(orderId);
		} else {
			orderId = mOrder.getOrderId();
		}

		// Authentication runs once per merchant order. A null reply or a plain failure posts code
		// 3; a failure that asks for an OTP posts code 8 so the user can be prompted.
		if (!mOrder.isAuthenticated()) {
			AuthResponse authResp = api.authenticateWithMerchant(accessToken, shopperId, name,
					updateValut, email, password, newRegister);
			if (authResp == null) {
				resp.setErrCode(3);
				Constants.bus.post(resp);
				return;
			}
			if (!authResp.isSuccess()) {
				if (authResp.isRequireOtp()) {
					Crashlytics.log("APIService User needs to enter OTP");
					resp.setErrCode(8);
				} else {
					resp.setErrCode(3);
				}
				Constants.bus.post(resp);
				return;
			}

			mOrder.setAuthenticated(true);
		}

		// Now, add items to the order
		for (OrderItem item : mOrder.getOrderItems()) {
			if (item.getOrderItemId() != null) {
				continue;
			}
			orderResp = api.addItemToOrder(accessToken, orderId, item.getProductId(),
					item.getSku(), item.getQuantity(), pincode);

			if (orderResp == null || !orderResp.isSuccess()) {
				item.setErrCode(2);
				item.setMerchantName(name);
				Log.e("APIService", "Error adding product to basket: "
						+ ((orderResp != null && orderResp.getMessage() != null) ? orderResp
								.getMessage() : ""));
				resp.setErrCode(2);
				resp.setOrderResponse(orderResp);
				Constants.bus.post(resp);
				return;
			}
		}

		// orderResp holds the response of the last call made here: the last item added, else the order
		// creation, else null. When it is null the checks below are skipped and the merchant order
		// keeps its earlier totals.
		Order activeOrder = null;
		if (orderResp != null) {
			activeOrder = orderResp.getUniversalOrder();
		}

		// Both checks report code 2 with the same message. The first fires when the remote order
		// has no merchant orders, the second when it has none for this merchant or this merchant's
		// total or value is 0, as happens when nothing in the cart can be delivered.
		if (activeOrder != null && (activeOrder.getMerchantOrders() == null
				|| activeOrder.getMerchantOrders().size() == 0)) {
			resp.setErrCode(2);
			orderResp.setMessage("Sorry, the items in your cart cannot be shipped to your address.");
			resp.setOrderResponse(orderResp);
			Constants.bus.post(resp);
            Log.e("APIService", "Empty remote order");
			return;
		}

		// Reached only when merchant orders exist; the local merchant order takes the server's
		// totals, coupons and item list, replacing what the app computed.
		if (activeOrder != null && activeOrder.getMerchantOrders() != null && activeOrder.getMerchantOrders().size() > 0) {
			MerchantOrder activeMerchantOrder = findOrderForMerchant(mOrder.getMerchant(), activeOrder.getMerchantOrders());
			if (activeMerchantOrder == null || activeMerchantOrder.getOrderTotal() == 0 || activeMerchantOrder.getOrderValue() == 0) {
				resp.setErrCode(2);
				orderResp.setMessage("Sorry, the items in your cart cannot be shipped to your address.");
				resp.setOrderResponse(orderResp);
				Constants.bus.post(resp);
                Log.e("APIService", "Empty remote order");
				return;
			}

            mOrder.setDiscount(activeMerchantOrder.getDiscount());
            mOrder.setOrderValue(activeMerchantOrder.getOrderValue());
            mOrder.setOrderTotal(activeMerchantOrder.getOrderTotal());
            mOrder.setTax(activeMerchantOrder.getTax());
            mOrder.setSavingsTotal(activeMerchantOrder.getSavingsTotal());
            mOrder.setShippingCost(activeMerchantOrder.getShippingCost());
            mOrder.setCoupons(activeMerchantOrder.getCoupons());

            List<OrderItem> orderItems = activeMerchantOrder.getOrderItems();
			if (orderItems != null) {
				for (OrderItem item : orderItems) {
					// Unavailable items are flagged with code 1, which also marks the whole
					// response; a size attribute is copied to skuSize for display.
					if (!item.isAvailable()) {
						item.setErrCode(1);
						resp.setErrCode(1);
					}
					item.setMerchantName(activeMerchantOrder.getMerchant());

                    if (item.getAttributeMap() != null && item.getAttributeMap().containsKey("Size")) {
                        item.setSkuSize(item.getAttributeMap().get("Size"));
                    }
				}
			}
			mOrder.setOrderItems(orderItems);
		}
		
		// Code 1 is kept here, so a cart with unavailable items reports 1 rather than 0 while
		// every other path that gets this far reports 0.
		if (resp.getErrCode() != 1) {
			resp.setErrCode(0);
		}

		// Payment modes are optional: a failed fetch leaves them unset but does not change the
		// code.
		OrderResponse paymentResp = api.getPaymentModes(orderId, accessToken);
		if (paymentResp != null && paymentResp.isSuccess() && paymentResp.getPaymentModes() != null) {
			// The response's merchant order list is the list passed in, so index 0 is mOrder.
			resp.getMerchantOrders().get(0).setPaymentModes(paymentResp.getPaymentModes());
		}

		resp.setOrderResponse(orderResp);
		// Stage 1 makes the next placeOrders call run placeMerchantOrder for this remote order.
		mOrder.setStage(1);

		Constants.bus.post(resp);
	}

	/**
	 * Returns the first merchant order whose merchant name equals the given one, or null when the
	 * list is null, empty or has no match.
	 */
	private MerchantOrder findOrderForMerchant(String merchant, List<MerchantOrder> orders) {
		if (orders != null && orders.size() != 0) {
			for (MerchantOrder order : orders) {
				if (order.getMerchant().equals(merchant)) {
					return order;
				}
			}
		}
		return null;
	}


    /**
     * Places the remote order: adds the shipping address and the payment,
     * then confirms the order with the merchant
     *
     * @param orderId     Remote order id
     * @param orders      Merchant orders belonging to the remote order
     * @param address     Shipping address to be added to the order
     * @param paymentMode Order payment mode
     */
    private OrderResponse placeMerchantOrder(final String orderId, List<MerchantOrder> orders, ShopperAddress address, String paymentMode, String email, String password) {
        MerchantOrder mOrder = orders.get(0);
        String name = mOrder.getMerchant();
        String accessToken = mOrder.getAccessToken();
        String shopperId = mOrder.getShopperId();
        OrderResponse orderResp;

        String addressId;
        // An anonymous shopper's address exists only locally, so it is created on the server first
        // and a failure ends the step with null, which placeOrders reports as code 2; a logged-in
        // shopper's address already carries the server id.
        if (session.getShopper() == null) {
            AddressResponse addressResponse = api.addAddress(accessToken, shopperId, address);
            if (addressResponse == null || !addressResponse.isSuccess() || addressResponse.getAddress() == null) {
                Log.e("APIService", "Error adding address to shopper: "
                        + ((addressResponse != null && addressResponse.getMessage() != null) ? addressResponse
                        .getMessage() : ""));
                return null;
            } else {
                addressId = addressResponse.getAddress().getAddressId();
                ShopperAddress newAddress = addressResponse.getAddress();
                // Remember the merchant's id for this address
                if (!mOrder.isGuest()) {
                    // Maps the local address id to the id the server returned, under this
                    // merchant's name; guest orders do not record it.
                    saveOrderState(address.getId(), newAddress.getAddressId(), name);
                }
            }
        } else {
            addressId = address.getAddressId();
        }

        orderResp = api.addAddressToOrder(accessToken, orderId, addressId);
        if (orderResp == null || !orderResp.isSuccess()) {
            final OrderResponse errorObject = orderResp;
            Log.e("APIService", "Error adding address to order: "
                    + ((errorObject != null && errorObject.getMessage() != null) ? errorObject
                    .getMessage() : ""));
            return orderResp;
        } else if (orderResp.isAreaSelectionRequired()) {
            Log.e("APIService", "User is required to select a delivery area and slot");
            mOrder.setStage(7);
            return orderResp;
        }

        orderResp = api.addPaymentToOrder(accessToken, orderId, paymentMode, email, password);
        if (orderResp == null) {
            Log.e("APIService", "Error adding payment to order");

            return orderResp;
        } else if (!orderResp.isSuccess()) {
            // Only a failure that asks for OTPs and lists at least one merchant OTP moves to stage
            // 4; any other failure is returned with the stage unchanged and placeOrders reports
            // code 2.
            if (orderResp.isRequireOtp() && orderResp.getMerchantOTPs() != null && orderResp.getMerchantOTPs().length > 0) {
                mOrder.setStage(4);
                return orderResp;
            } else {
                Log.e("APIService", "Error adding payment to order");
            }
            return orderResp;
        }

        // The merchant orders returned after payment overwrite the stored ones, so local totals
        // match what was charged.
        if (orderResp.getUniversalOrder() != null && orderResp.getUniversalOrder().getMerchantOrders() != null) {
            for (MerchantOrder o : orderResp.getUniversalOrder().getMerchantOrders()) {
                dao.updateOrder(database, o);
            }
        }

        // Payment gateway step is required
        if (orderResp.getPaymentGatewayRequests() != null && orderResp.getPaymentGatewayRequests().size() > 0) {
            // Stage 5 sends the next placeOrders call back into this method, which adds the
            // address and payment again before continuing.
            mOrder.setStage(5);
            return orderResp;
        }

        // Captcha handling and order placement repeat the stage 4 path; a failed captcha fetch
        // returns null, which placeOrders reports as code 2.
        orderResp = api.getCaptcha(accessToken, orderId);
        if (orderResp != null && orderResp.isSuccess() && orderResp.getMerchantCaptchas() != null) {
            boolean needsCaptcha = false;
            Iterator<Captcha> iter = orderResp.getMerchantCaptchas().iterator();
            while (iter.hasNext()) {
                Captcha captcha = iter.next();
                if (captcha.isRequired()) {
                    needsCaptcha = true;
                    mOrder.setStage(2);

                    // Each captcha image is written to the cache directory under the current time
                    // in milliseconds and its merchant, so the merchants of one order get a file
                    // each. The file name is kept on the captcha.
                    String fileName = getApplicationContext().getCacheDir().getAbsolutePath() + "/"
                            + Calendar.getInstance().getTimeInMillis() + Uri.encode(captcha.getMerchant());
                    FileUtils.writeBase64ToFile(captcha.getCaptcha(), fileName);
                    captcha.setFileName(fileName);
                } else {
                    iter.remove();
                }
            }

            if (!needsCaptcha) {
                orderResp = api.placeOrder(accessToken, orderId);
                if (orderResp != null && orderResp.isSuccess()) {
                    for (MerchantOrder o : orders) {
                        o.setOrderPlaced(true);
                        o.setStage(3);
                        if (orderResp.getMerchantOrderIds() != null && orderResp.getMerchantOrderIds().length > 0) {
                            for (MerchantOrderId oid : orderResp.getMerchantOrderIds()) {
                                if (o.getMerchant().equals(oid.getMerchant())) {
                                    o.setMerchantOrderId(oid.getMerchantOrderId());
                                    confirmOrderEvent(oid.getMerchantOrderId(), accessToken, o.getOrderTotal());
                                    break;
                                }
                            }
                        }
                        clearMerchantOrder(o.getMerchant());
                    }
                } else {
                    final OrderResponse errorObject = orderResp;
                    Log.e("APIService", "Error placing order: "
                            + ((errorObject != null && errorObject.getMessage() != null) ? errorObject
                            .getMessage() : "Null response"));
                    Crashlytics.log("APIService Error placing order: "
                            + ((errorObject != null && errorObject.getMessage() != null) ? errorObject
                            .getMessage() : "Null response"));
                }
            } else {
                return orderResp;
            }
        } else {
            Crashlytics.log("APIService Error getting captcha");

            return null;
        }

        return orderResp;
    }



    /**
     * Stage 7 path, after the user picked a delivery area: adds only the payment. A successful
     * reply that sets is__require_delivery_scheduling__ moves to stage 8 and placeOrders reports
     * code 11; an OTP failure moves to stage 4; other replies are returned with the stage
     * unchanged.
     */
    private OrderResponse addPaymentToOrder(final String orderId, List<MerchantOrder> orders, String paymentMode, String email, String password) {
        MerchantOrder mOrder = orders.get(0);
        String accessToken = mOrder.getAccessToken();
        Crashlytics.log("APIService Adding payment to order");
        OrderResponse orderResp = api.addPaymentToOrder(accessToken, orderId, paymentMode, email, password);
        if (orderResp == null) {
            Crashlytics.log("APIService Error adding payment to order");

            return orderResp;
        } else if (orderResp.isSuccess() && orderResp.is__require_delivery_scheduling__()) {
            mOrder.setStage(8);
        }

        if (!orderResp.isSuccess()) {
            if (orderResp.isRequireOtp() && orderResp.getMerchantOTPs() != null && orderResp.getMerchantOTPs().length > 0) {
                mOrder.setStage(4);
                return orderResp;
            } else {
                Log.e("APIService", "Error adding payment to order");
            }
        }

        return orderResp;
    }

	/**
	 * Stage 6 path: submits nothing, only fetches captchas and places the order when none is
	 * required; a failed captcha fetch returns null.
	 */
	private OrderResponse confirmOrderAfterOtp(final String orderId, List<MerchantOrder> orders) {
		OrderResponse orderResp;
		MerchantOrder mOrder = orders.get(0);
		String accessToken = mOrder.getAccessToken();
		orderResp = api.getCaptcha(accessToken, orderId);
		if (orderResp != null && orderResp.isSuccess() && orderResp.getMerchantCaptchas() != null) {
			boolean needsCaptcha = false;
			Iterator<Captcha> iter = orderResp.getMerchantCaptchas().iterator();
			while (iter.hasNext()) {
				Captcha captcha = iter.next();
				if (captcha.isRequired()) {
					needsCaptcha = true;
					mOrder.setStage(2);

					String fileName = getApplicationContext().getCacheDir().getAbsolutePath() + "/"
							+ Calendar.getInstance().getTimeInMillis() + Uri.encode(captcha.getMerchant());
					FileUtils.writeBase64ToFile(captcha.getCaptcha(), fileName);
					captcha.setFileName(fileName);
				} else {
					iter.remove();
				}
			}
			if (!needsCaptcha) {
				orderResp = api.placeOrder(accessToken, orderId);
				if (orderResp != null && orderResp.isSuccess()) {
					for (MerchantOrder o : orders) {
						o.setOrderPlaced(true);
						o.setStage(3);
						if (orderResp.getMerchantOrderIds() != null && orderResp.getMerchantOrderIds().length > 0) {
							for (MerchantOrderId oid : orderResp.getMerchantOrderIds()) {
								if (o.getMerchant().equals(oid.getMerchant())) {
									o.setMerchantOrderId(oid.getMerchantOrderId());
									confirmOrderEvent(oid.getMerchantOrderId(), accessToken, o.getOrderTotal());
									break;
								}
							}
						}
						clearMerchantOrder(o.getMerchant());
					}
				} else {
					Crashlytics.log("APIService Error placing order: "
							+ ((orderResp != null && orderResp.getMessage() != null) ? orderResp.getMessage()
							: "Null response"));
				}
			} else {
				return orderResp;
			}
		} else {
			Crashlytics.log("APIService Error getting captcha");
			return null;
		}

		return orderResp;
	}




	/**
	 * Stage 8 path, after delivery scheduling: places the order directly, with no captcha check;
	 * on failure only a log entry is written and the response is returned for placeOrders to
	 * judge.
	 */
	private OrderResponse confirmOrder(final String orderId, List<MerchantOrder> orders) {
		MerchantOrder mOrder = orders.get(0);
		String accessToken = mOrder.getAccessToken();
		Crashlytics.log("APIService Confirming order with merchant: " + orderId);
		OrderResponse orderResp = api.placeOrder(accessToken, orderId);
		if (orderResp != null && orderResp.isSuccess()) {
			for (MerchantOrder o : orders) {
				o.setOrderPlaced(true);
				o.setStage(3);
				if (orderResp.getMerchantOrderIds() != null && orderResp.getMerchantOrderIds().length > 0) {
					for (MerchantOrderId oid : orderResp.getMerchantOrderIds()) {
						if (o.getMerchant().equals(oid.getMerchant())) {
							o.setMerchantOrderId(oid.getMerchantOrderId());
							confirmOrderEvent(oid.getMerchantOrderId(), accessToken, o.getOrderTotal());
							break;
						}
					}
				}
				clearMerchantOrder(o.getMerchant());
			}
		} else {
			Log.e("APIService", "Error placing order: "
					+ ((orderResp != null && orderResp.getMessage() != null) ? orderResp
					.getMessage() : "Null response"));
		}


		return orderResp;
	}



    /**
     * Builds three structures in step with each other, one entry per merchant: the request body, a
     * MerchantOTP marked as required, and the Merchant cached in the session under that key, which
     * is null when it is not cached. The MerchantOTPs are attached only when the server replied;
     * the merchants are posted in any case.
     */
    private void sendOtp(Map<String, String> otpMap, String accessToken) {
        MerchantOTP[] merchantOTPs = new MerchantOTP[otpMap.size()];
        Merchant[] merchants = new Merchant[otpMap.size()];
        List<HashMap<String, String>> otps = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, String> entry : otpMap.entrySet()) {
            HashMap<String, String> otp = new HashMap<String, String>();
            otp.put("merchant", entry.getKey());
            otp.put("otp", entry.getValue());
            otps.add(otp);

            MerchantOTP merchantOTP = new MerchantOTP();
            merchantOTP.setOtpRequired(true);
            merchantOTP.setMerchant(entry.getKey());

            Merchant merchant = session.getMerchants().get(entry.getKey());
            merchants[index] = merchant;
            merchantOTPs[index] = merchantOTP;

            index++;
        }


        ServiceResp resp = new ServiceResp(60);
        OrderResponse orderResponse = api.submitOtp(otps, accessToken);
        if (orderResponse != null) {
            resp.setOrderResponse(orderResponse);
            orderResponse.setMerchantOTPs(merchantOTPs);
        }
        resp.setMerchants(merchants);
        Constants.bus.post(resp);
    }

	/**
	 * Sent again after each user prompt. Each remote order group advances according to its first
	 * merchant order's stage, and groups already at stage 3 are skipped, so a later call continues
	 * where the last one stopped. The loop stops at the first group that fails or needs input and
	 * posts code 2, 4, 8, 9, 10 or 11; otherwise 0 is posted. Groups are visited in HashMap key
	 * order, which is not defined.
	 */
	private void placeOrders(ArrayList<MerchantOrder> orders, ShopperAddress address, String paymentMode,
									  String email, String password) {

		ServiceResp resp = new ServiceResp(10);
        resp.setErrCode(0);
		HashMap<String, List<MerchantOrder>> orderMap = findMerchantOrder(orders);
        OrderResponse orderResp = null;
		for (String orderId: orderMap.keySet()) {
			MerchantOrder order = orderMap.get(orderId).get(0);
            if (order.getStage() == 3)
                continue;


            // Stages 1 and 5 run the full flow, 2 sends captcha answers, 4 sends OTPs, 6 goes
            // straight to captcha and placement, 7 adds payment after area selection, 8 places
            // after scheduling.
            switch (order.getStage()) {
                case 1:
                case 5:
                    orderResp = placeMerchantOrder(orderId, orderMap.get(orderId), address, paymentMode, email, password);
                    resp.setOrderResponse(orderResp);
                    break;
                case 2:
                    orderResp = confirmOrderWithCaptcha(orderId, orderMap.get(orderId));
                    resp.setOrderResponse(orderResp);
                    break;
                case 4:
                    orderResp = placeOrderWithOtp(orderId, orderMap.get(orderId));
                    resp.setOrderResponse(orderResp);
                    break;
				case 6:
					orderResp = confirmOrderAfterOtp(orderId, orderMap.get(orderId));
					resp.setOrderResponse(orderResp);
					break;
                case 7:
                    orderResp = addPaymentToOrder(orderId, orderMap.get(orderId), paymentMode, email, password);
                    resp.setOrderResponse(orderResp);
                    if (orderResp != null && orderResp.is__require_delivery_scheduling__()) {
                        resp.setErrCode(11);
                        resp.setOrderResponse(orderResp);
                    }
                    break;
                case 8:
                    orderResp = confirmOrder(orderId, orderMap.get(orderId));
                    resp.setOrderResponse(orderResp);
                    break;
                default:
                    break;
            }


			// Delivery scheduling waits for the shopper before any later order is placed.
			if (resp.getErrCode() == 11) {
				break;
			}

			// The checks run in this order, so area selection is reported before any failure, and
			// a reply that failed only because it needs an OTP is not treated as an error.
			if (orderResp != null && orderResp.isAreaSelectionRequired()) {
				resp.setErrCode(10);
				resp.setOrderResponse(orderResp);
				break;
            } else if (orderResp == null || (!orderResp.isSuccess() && !orderResp.isRequireOtp())) {
				resp.setErrCode(2);
				// Stop at the first failed order
				break;
			} else if (orderResp.isRequireOtp() && orderResp.getMerchantOTPs() != null && orderResp.getMerchantOTPs().length > 0) {
                resp.setErrCode(8);
                resp.setOrderResponse(orderResp);
                break;
            } else if (orderResp.getPaymentGatewayRequests() != null && orderResp.getPaymentGatewayRequests().size() > 0) {
                resp.setErrCode(9);
                resp.setOrderResponse(orderResp);
                break;
            }

			// The stage helpers have already removed captchas that are not required; any one left
			// makes this post code 4 with the response and end the call.
			if (orderResp.getMerchantCaptchas() != null && orderResp.getMerchantCaptchas().size() > 0) {
				boolean needsCaptcha = false;
				Iterator<Captcha> iter = orderResp.getMerchantCaptchas().iterator();
				while (iter.hasNext()) {
					Captcha captcha = iter.next();
					if (captcha.isRequired()) {
						resp.setOrderResponse(orderResp);
						needsCaptcha = true;
						resp.setErrCode(4);
						break;
					} else {
						iter.remove();
					}
				}

				if (needsCaptcha) {
                    resp.setMerchantOrders(orders);
					Constants.bus.post(resp);
					return;
				}
			}

		}

        resp.setMerchantOrders(orders);
		Constants.bus.post(resp);
	}

	/**
	 * Records the server's address id for a local address under a merchant name, so later orders
	 * can reuse it.
	 */
	private void saveOrderState(long addressId, String merchantAddressId, String merchantName) {
        dao.saveAddressMerchantId(database, addressId, merchantName, merchantAddressId);
	}




	/**
	 * A null or empty list is posted as it came. Otherwise groups are ordered by
	 * ShopSpotPlacementComparator, and groups holding no spots are then removed, so listeners get
	 * only non-empty groups.
	 */
	private void respondShopSpots() {
		ServiceResp resp = new ServiceResp(62);
		ArrayList<ShopSpots> shopSpotsList = api.getShopSpots();
		if (shopSpotsList == null || shopSpotsList.isEmpty()) {
			resp.setShopSpotsList(shopSpotsList);
			Constants.bus.post(resp);
			return;
		}

		Collections.sort(shopSpotsList, new ShopSpotPlacementComparator(this));
		Iterator<ShopSpots> iter = shopSpotsList.iterator();
		while (iter.hasNext()) {
			ShopSpots shopSpots = iter.next();
			if (shopSpots.getShopspots() == null || shopSpots.getShopspots().isEmpty()) {
				iter.remove();
			}
		}
		
		resp.setShopSpotsList(shopSpotsList);

		Constants.bus.post(resp);
	}

	/**
	 * Null products are dropped from the list before it is posted.
	 */
	private void respondProductsByIds(Collection<String> ids) {
		ProductResponse prodResp = new ProductResponse();
		ServiceResp resp = new ServiceResp(13);
		prodResp.setProductList(api.getProductsByIds(ids));
		cleanProducts(prodResp.getProductList());
		resp.setProdResponse(prodResp);
		Constants.bus.post(resp);
	}

	/**
	 * The handler passes the request's product id as storeId; it is echoed as the response's
	 * product id so listeners can match the answer. A null check reply leaves the response's check
	 * field unset.
	 */
	private void respondPincodeCheck(String storeId, String pincode) {
		ServiceResp resp = new ServiceResp(52);

        PincodeCheckResponse pincodeCheckResp = api.checkDeliveryAvailability(storeId, pincode);

        if (pincodeCheckResp != null) {
            resp.setPincodeCheckResponse(pincodeCheckResp);
        }

		resp.setProductId(storeId);
		Constants.bus.post(resp);
	}

	private void respondPincode(String accessToken, String pincode) {
		ServiceResp resp = new ServiceResp(8);
		resp.setPincodeResp(api.getPincodeDetails(accessToken, pincode));
		Constants.bus.post(resp);
	}

	/**
	 * The captcha image is written to a cache file named by the current time in milliseconds only,
	 * and the file name is set on the response.
	 */
	private void respondCaptcha(String orderId, String merchantName, String accessToken) {
		ServiceResp resp = new ServiceResp(34);
		CaptchaResponse captchaResponse = api.fetchMerchantCaptcha(accessToken, orderId, merchantName);
		resp.setCaptchaResponse(captchaResponse);
		if (captchaResponse != null && captchaResponse.isSuccess() && captchaResponse.getCaptcha() != null) {
			String fileName = getApplicationContext().getCacheDir().getAbsolutePath() + "/"
					+ Calendar.getInstance().getTimeInMillis();
			FileUtils.writeBase64ToFile(captchaResponse.getCaptcha(), fileName);
			captchaResponse.setFileName(fileName);
		}
		Constants.bus.post(resp);
	}

	/**
	 * sortIndex selects the same position in two string-array resources, the sort field and the
	 * sort order, so it must lie within both arrays.
	 */
	private void respondSearch(String query, int index, int limit, Map<String, List<String>> selectedFilters, int sortIndex, boolean truDeal, String campaignId) {
		String[] sortOptions = getResources().getStringArray(R.array.sort_field);
		String[] sortOrders = getResources().getStringArray(R.array.sort_order);
        ServiceResp resp = new ServiceResp(14);

        String sortField = sortOptions[sortIndex];
        String sortOrder = sortOrders[sortIndex];

        excuteSearch:
        {
            // Example: an empty query or "*" with the "default" sort is searched as lastModified
            // desc, so the newest products come first.
            if ((query == null || query.equals("") || query.equals("*")) && sortField.equals("default")) {
                sortField = "lastModified";
                sortOrder = "desc";
            }

            ProductResponse prodResp = api.searchProducts(query, index, limit, buildFilterParams(selectedFilters), sortField, sortOrder, truDeal, campaignId);
            if (prodResp != null) {
                cleanProducts(prodResp.getProductList());

                if (prodResp.getFacets() != null) {
                    sortFacets(prodResp.getFacets());
                }
            }


            resp.setProdResponse(prodResp);

            // Leaving the labelled block skips the history update, so empty, blank and "*" queries
            // are never saved as recent searches.
            if (query == null || query.trim().isEmpty() || query.equalsIgnoreCase("*"))
                break excuteSearch;

            // The refreshed history is put into the session at once, so the recent-searches list
            // includes this query.
            dao.insertSearchString(database, query);
            session.setRecentSearches(dao.getSearchHistory(database));
        }

		Constants.bus.post(resp);
	}


	/**
	 * On success the time is stored under "lastSyncTime", which is a separate key from the
	 * "last_data_sync" that syncCatalog reads.
	 */
	private void respondAllMerchants() {
		ServiceResp resp = new ServiceResp(15);
		Merchant[] merchants = api.getMerchants();
		resp.setMerchants(merchants);
		if (merchants != null && merchants.length > 0) {
			saveLastSyncTime(Calendar.getInstance().getTimeInMillis());
            dao.saveMerchants(database, merchants);
			session.setMerchants(dao.getMerchants(database));
		}
		Constants.bus.post(resp);
	}

    private void respondDefaultProducts(int index, int limit) {
        ServiceResp resp = new ServiceResp(5);
        // A search with no query, filters, sort or campaign gives the default product listing.
        ProductResponse prodResp = api.searchProducts(null, index, limit, null, null, null, false, null);
        if (prodResp != null && prodResp.getProductList() != null) {
            cleanProducts(prodResp.getProductList());

            if (prodResp.getFacets() != null) {
                sortFacets(prodResp.getFacets());
            }
        }
        resp.setProdResponse(prodResp);
        Constants.bus.post(resp);
    }

	private void respondProduct(String productId) {
		ServiceResp resp = new ServiceResp(4);
		Product product = api.getProduct(productId);
		CommerceUtils.normalizeProduct(product);
		resp.setProduct(product);
		Constants.bus.post(resp);
	}

	private void respondDeliveryArea(final String accessToken, HashMap<String, DeliveryArea> merchantMap) {
        ServiceResp resp = new ServiceResp(57);
        ResponseSetDeliveryArea areaResponse = api.setDeliveryArea(accessToken, merchantMap);

        if (areaResponse != null) {
            resp.setResponseSetDeliverArea(areaResponse);
        }

        Constants.bus.post(resp);
	}

	private void respondSlot(final String accessToken, final String merchant, final Slot slot) {
		HashMap<String, Slot> merchantMap = new HashMap<String, Slot>();
		// The single slot is wrapped in a one-entry map keyed by merchant, the form
		// setDeliverySlot takes.
		merchantMap.put(merchant, slot);

        ServiceResp resp = new ServiceResp(59);
        DeliverySlotsResponse slotsResponse = api.setDeliverySlot(accessToken, merchantMap);

        if (slotsResponse != null) {
            resp.setDeliverySlotsResponse(slotsResponse);
        }

        Constants.bus.post(resp);
	}


    private void respondDeliverySlots(final String accessToken, final String merchantName) {
        ServiceResp resp = new ServiceResp(58);
        DeliverySlotsResponse slotsResponse = api.getDeliverySlots(accessToken, merchantName);
        if (slotsResponse != null) {
            resp.setDeliverySlotsResponse(slotsResponse);
        }
        Constants.bus.post(resp);
    }

    private void respondDeliveryAreas(String accessToken, String query, String merchantName) {
        ServiceResp resp = new ServiceResp(56);
        DeliveryAreaListResponse listResponse = api.getDeliveryAreas(accessToken, query, merchantName);
        if (listResponse != null) {
            resp.setIsSuccess(listResponse.isSuccess());
            resp.setDeliveryAreaListResponse(listResponse);
        }
        Constants.bus.post(resp);
    }

	/**
	 * Code 17 carries the shopper's wishlist as a product response.
	 */
	private void respondProductDetail(String shopperId, String accessToken) {
		ServiceResp resp = new ServiceResp(17);
		ProductResponse prodResp = api.getShopperWishlist(shopperId, accessToken);
		resp.setProdResponse(prodResp);
		Constants.bus.post(resp);
	}

	private void respondProduct(String productId, int index, int limit) {
		ServiceResp resp = new ServiceResp(6);
		ProductResponse prodResp = api.getSimilarProducts(productId, index, limit);
		if (prodResp != null && prodResp.getProductList() != null) {
			cleanProducts(prodResp.getProductList());
		}
		
		resp.setProdResponse(prodResp);
		Constants.bus.post(resp);
	}

	private void respondProductSearch(String query, Map<String, List<String>> selectedFilters) {
		ServiceResp resp = new ServiceResp(21);
		ProductResponse prodResp = api.fetchFacets(query, buildFilterParams(selectedFilters));
		if (prodResp != null) {
			if (prodResp.getFacets() != null) {
				sortFacets(prodResp.getFacets());
			}
		}
		resp.setProdResponse(prodResp);
		Constants.bus.post(resp);
	}

	private void respondAddress(String shopperId, String accessToken, ShopperAddress address) {
		ServiceResp resp = new ServiceResp(32);
		AddressResponse addyResp = api.updateAddress(address, shopperId, accessToken);
		// On success the response carries the address that was sent, not the server's copy of it.
		if (addyResp != null && addyResp.isSuccess()) {
			addyResp.setAddress(address);
		}
		resp.setAddressResponse(addyResp);
		Constants.bus.post(resp);
	}

    private void respondAutoAuth(String shopperId, String accessToken, String merchantName, Credentials credentials) {
        ServiceResp resp = new ServiceResp(49);
        AutoAuthResponse authResponse = api.addConnectedStore(shopperId, accessToken, merchantName, credentials);

        // A null reply throws at the first call and lands in the catch, so the response still
        // posts with its default values. Only the first merchant message is used, for its text and
        // merchant.
        try {
            resp.setAuthSuccess(authResponse.isSuccess());
            resp.setOtpRequired(authResponse.isRequireOtp());
            if (authResponse.getMerchantMessages() != null && authResponse.getMerchantMessages().length > 0) {
                MerchantMessage message = authResponse.getMerchantMessages()[0];
                resp.setMessage(message.getMessage());
                if (message.getMerchant() != null) {
                    Merchant merchant = session.getMerchants().get(message.getMerchant());
                    resp.setMerchants(new Merchant[] { merchant });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        Constants.bus.post(resp);
    }

	private void respondRemoveConnectedStore(String shopperId, String merchantName, String accessToken) {
		ServiceResp resp = new ServiceResp(45);
        api.removeConnectedStore(shopperId, merchantName, accessToken);
		Constants.bus.post(resp);
	}


    private void respondOrderHistory(String shopperId, String accessToken) {
        ServiceResp resp = new ServiceResp(30);
        HistoryOrder[] historyOrders = api.getOrderHistory(shopperId, accessToken);
        if (historyOrders != null) {
            // Orders without details or items are left as they are. A "Size" attribute fills
            // skuSize only when it is still unset, and the attribute map is then cleared on every
            // item.
            for (HistoryOrder historyOrder : historyOrders) {
                if (historyOrder.getOrderDetails() == null || historyOrder.getOrderDetails().getOrderItems() == null)
                    continue;

                for (OrderItem item : historyOrder.getOrderDetails().getOrderItems()) {
                    if (item.getAttributeMap() != null && item.getAttributeMap().containsKey("Size") && item.getSkuSize() == null) {
                        item.setSkuSize(item.getAttributeMap().get("Size"));
                    }
                    item.setAttributeMap(null);
                }
            }
        }
        resp.setHistoryOrders(historyOrders);
        Constants.bus.post(resp);
    }


    /**
     * Mirrors applyCoupon: code 7 when the removal fails, code 2 when the refreshed order cannot
     * be fetched, and on success the stored orders are updated and the coupons stamped.
     */
    private void respondRemoveCoupon(String orderId, String merchantName, String coupon, String accessToken) {
        ServiceResp resp = new ServiceResp(33);
        OrderResponse orderResponse = api.removeCoupon(orderId, merchantName, coupon, accessToken);
        if (orderResponse != null && orderResponse.isSuccess()) {
            /* Fetch the fresh order object and coupons. */
            orderResponse = api.getOrder(orderId, accessToken);
            if (orderResponse != null && orderResponse.isSuccess() && orderResponse.getUniversalOrder() != null
                    && orderResponse.getUniversalOrder().getMerchantOrders() != null) {
                for (MerchantOrder o : orderResponse.getUniversalOrder().getMerchantOrders()) {
                    dao.updateOrder(database, o);
                    if (o.getCoupons() != null) {
                        for (Coupon c : o.getCoupons()) {
                            c.setOrderId(orderId);
                            c.setAccessToken(accessToken);
                            c.setMerchant(merchantName);
                        }
                    }
                }
            } else {
                resp.setErrCode(2);
            }
        } else {
            resp.setErrCode(7);
        }
        resp.setOrderResponse(orderResponse);
        Constants.bus.post(resp);
    }

    private void respondPriceAlert(String productId, String shopperId, String email) {
        ServiceResp resp = new ServiceResp(36);
        resp.setGenericResponse(api.createPriceAlert(productId, shopperId, email));
        Constants.bus.post(resp);
    }


	/**
	 * For a logged-in shopper the server's address id is stored against the local address under a
	 * fixed key, and the returned address gets a new map holding that same entry.
	 */
	private void respondAddressAdd(String shopperId, ShopperAddress address, String accessToken) {
		AddressResponse addressResponse = api.addAddress(accessToken, shopperId, address);
		ServiceResp resp = new ServiceResp(20);
		resp.setAddressResponse(addressResponse);
        if (session.getShopper() != null && addressResponse != null && addressResponse.isSuccess()
                && addressResponse.getAddress() != null) {
            saveOrderState(address.getId(), addressResponse.getAddress().getAddressId(), "shortlyst");
            resp.getAddressResponse().getAddress().setMerchantAddressIds(new HashMap<String, String>());
            resp.getAddressResponse().getAddress().getMerchantAddressIds().put("shortlyst", addressResponse.getAddress().getAddressId());
        }
		Constants.bus.post(resp);
	}

	/**
	 * Deletes each address one by one and ignores every result; no response is posted.
	 */
	private void removeItems(String shopperId, String[] addressesToRemove, String accessToken) {
		for (String addressId : addressesToRemove) {
			api.deleteAddress(shopperId, addressId, accessToken);
		}
	}

    private void saveLastSyncTime(long lastSync) {
        SharedPreferences preferences = getSharedPreferences("SHOPALYST_PRIVATE", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastSyncTime", lastSync);
        editor.commit();
    }

    /**
     * Removes the product from the logged-in shopper's wishlist with the session token; nothing is
     * sent without a shopper and token.
     */
    private void linkShopperToken(String productId) {
        if (session.getShopper() == null || session.getToken() == null) {
            // A logged in shopper and a token are required
            return;
        }

        api.removeWishlistProduct(productId,  session.getShopper().getShopperId(), session.getToken());
    }

    /**
     * Adds the product to the logged-in shopper's wishlist with the session token, under the same
     * rule.
     */
    private void linkShopper(String productId) {
        if (session.getShopper() == null || session.getToken() == null) {
            // A logged in shopper and a token are required
            return;
        }

        api.addWishlistProduct(productId,  session.getShopper().getShopperId(), session.getToken());
    }

	private void addItemToRemoteBasket(String eCommOrderId, String accessToken, String productId, String productSize, String pincode) {
		OrderResponse resp;
        // Adds one unit, with the given size passed as the SKU; a failure is only logged and
        // nothing is posted.
        resp = api.addItemToOrder(accessToken, eCommOrderId, productId, productSize, 1, pincode);

		if (resp == null || !resp.isSuccess() || resp.getUniversalOrder() == null || resp.getUniversalOrder().getMerchantOrders() == null) {
			Log.w("APIService", "Error adding item to existing remote basket: " 
					+ ((resp != null && resp.getMessage() != null) ? resp.getMessage() : "Null message/response"));
		}
	}
    /**
     * Deletes each item that carries both an access token and an order id, logging failures;
     * nothing is posted, so listeners get no confirmation.
     */
    private void removeItemsFromOrder(OrderItem[] items) {
        OrderResponse resp = null;
        if (items != null) {
            for (OrderItem item : items) {
                if (item.getAccessToken() != null && item.getOrderId() != null) {
                    resp = api.deleteBasketItem(item.getAccessToken(), item.getOrderId(), item.getOrderItemId());
                }
                if (resp == null || !resp.isSuccess()) {
                    Log.w("APIService", "Error removing item from order: "
                            + ((resp != null && resp.getMessage() != null) ? resp.getMessage() : "null response/message"));
                }
            }
        }
    }

    private void respondMerchantAuth(String merchantName, String shopperId, String accessToken) {
        ServiceResp resp = new ServiceResp(27);
        AutoAuthResponse authResponse = api.autoAuthenticate(shopperId, accessToken, merchantName);

        // Success means the call succeeded and the first merchant message has status code 0; any
        // other result posts with authSuccess left at its default.
        if (authResponse != null && authResponse.isSuccess()
                && authResponse.getMerchantMessages() != null
                && authResponse.getMerchantMessages().length > 0
                && authResponse.getMerchantMessages()[0].getStatusCode() == 0) {
            resp.setAuthSuccess(true);
        }
        Constants.bus.post(resp);
    }

	/**
	 * The reply is posted after the user sync but before the catalog sync, so listeners hear back
	 * before the catalog refresh has finished.
	 */
	private void refreshAll() {
		ServiceResp resp = new ServiceResp(28);
        syncUserData();
		Constants.bus.post(resp);
		syncCatalog();
	}

    private void respondAccessToken() {
        ServiceResp resp = new ServiceResp(7);

        // The token is stored and posted even when it is null.
        String token = api.getAccessToken();
        session.setToken(token);
        resp.setAccessToken(token);

        Constants.bus.post(resp);
    }

    private void respondMerchants(String shopperId, String accessToken) {
        ServiceResp resp = new ServiceResp(44);
        MerchantMessage[] merchantMessages = api.getConnectedStores(shopperId, accessToken);
        if (merchantMessages != null) {
            // Each connected store becomes the cached Merchant of that name, or a new Merchant
            // holding only the name when the cache lacks it; a null reply posts no merchants.
            Merchant merchants[] = new Merchant[merchantMessages.length];
            AppSession session = AppSession.getInstance();
            if (merchantMessages != null) {
                for (int i = 0; i < merchantMessages.length; i++) {
                    String merchantName = merchantMessages[i].getMerchant();
                    Merchant merchant = session.getMerchants().get(merchantName);
                    if (merchant == null) {
                        merchant = new Merchant();
                        merchant.setName(merchantName);
                    }

                    merchants[i] = merchant;
                }
            }
            resp.setMerchants(merchants);
        }
        Constants.bus.post(resp);
    }

	/**
	 * A fresh token is fetched for every login, and failing that posts code 2. On success the
	 * password is kept on the shopper object, the session and device owner are updated, and the
	 * shopper, wishlist and address book are stored; a SQLException while storing is logged and
	 * the login still counts as a success. A failed login posts code 3.
	 */
	private void respondMerchantAuthSocial(String email, String password, String socialToken, String provider) {
		ServiceResp resp = new ServiceResp(16);
		String token = api.getAccessToken();
		if (token == null) {
			resp.setErrCode(2);
			Constants.bus.post(resp);
			return;
		}
		session.setToken(token);
        ShopperResp shopperResp = api.loginShopper(email, password, socialToken, token, provider);
        if (shopperResp != null && shopperResp.isSuccess() && shopperResp.getShopper() != null) {
            String shopperId = shopperResp.getShopper().getShopperId();
            shopperResp.getShopper().setPassword(password);
            session.setShopperId(shopperId);
            session.setShopper(shopperResp.getShopper());
            List<Product> shortlyst = shopperResp.getShortlyst();
            ShopperAddress[] addressBook = shopperResp.getAddressBook();

            saveDeviceShopperId(session.getShopperId());
            try {
                shopperResp.getShopper().setProvider(provider);
                dao.saveShopper(database, shopperResp.getShopper());
                saveShortlyst(shortlyst);

                saveAddressBook(addressBook);
            } catch (SQLException e) {
                Log.e("APIService", "Error persisting user to database", e);
                Crashlytics.logException(e);
            }

            resp.setAuthSuccess(true);
        } else {
            resp.setErrCode(3);
        }
		Constants.bus.post(resp);
	}
}
