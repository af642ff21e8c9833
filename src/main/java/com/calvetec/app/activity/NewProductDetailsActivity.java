/*
 * Shows one product's detail screen. The product comes either from the launching Intent or from an
 * APIService request; populateViews fills the screen and then requests price history and similar
 * products. Results arrive in onAPIRequestComplete, which switches on the same codes the requests
 * were sent with. Buying flows through handleAddToCart, then the SKU picker or addToCartChecked,
 * then a pincode or area prompt or addItemToCart, and finally AddToCartTask, which checks
 * inventory off the main thread, stores the item in the local order database and opens the cart.
 * Most click handlers assume `product` is already set.
 */
package com.calvetec.app.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.CommerceService;
import com.calvetec.app.Constants;
import com.calvetec.app.R;
import com.calvetec.app.adapter.ProductImagePagerAdapter;
import com.calvetec.app.adapter.ProductsAdapter;
import com.calvetec.app.dialog.AppShareDialog;
import com.calvetec.app.dialog.AreaSelectDialog;
import com.calvetec.app.dialog.SkuPickerDialog;
import com.calvetec.app.task.ShortlistToggleTask;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.PincodeCheckResponse;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.Sku;
import com.calvetec.app.service.APIService;
import com.calvetec.app.service.ApiConnector;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewProductDetailsActivity extends BaseActivity {

	/**
	 * The product on screen. It is null until it arrives from the Intent extra or the code-4
	 * response; populateViews, setupImagePager and drawPriceHistoryChart return early while it is
	 * null.
	 */
	Product product;
	/**
	 * Recreated on each populateViews call. showSimilarProducts fills it and ignores results if it
	 * has not been created yet.
	 */
	ProductsAdapter similarProductsAdapter;

	/**
	 * Holds the result of binding the Custom Tabs service in onStart. handleShopSite uses it to
	 * choose between a Custom Tab and WebviewActivity.
	 */
	private boolean customTabsAvailable = false;
	private CustomTabsServiceConnection customTabsConnection;

	/**
	 * Request code 4. onAPIRequestComplete stores the returned product and calls populateViews.
	 */
	private void fetchProduct(String productId) {
		Intent apiIntent = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq(4);
		req.setProductId(productId);
		apiIntent.putExtra("req", req);
		startService(apiIntent);
	}

	/**
	 * Request code 24. drawPriceHistoryChart plots the float array in the response. Requires
	 * product to be non-null.
	 */
	private void fetchPriceHistory() {
		Intent apiIntent = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq();
		req.setProductId(product.getProductId());
		req.setReqCode(24);
		apiIntent.putExtra("req", req);
		startService(apiIntent);
	}

	/**
	 * Request code 6, asking for the first page of similar products: index 0 with a limit of 25.
	 */
	private void fetchSimilarProducts() {
		Intent apiIntent = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq();
		req.setProductId(product.getProductId());
		req.setReqCode(6);
		req.setIndex(0);
		req.setLimit(25);
		apiIntent.putExtra("req", req);
		startService(apiIntent);
	}

	/**
	 * Turns each SKU into a quantity-1 OrderItem whose subtotal is the SKU offer price, with name,
	 * image and merchant copied from the product. The SKU list must be non-null, which
	 * handleAddToCart checks first.
	 */
	private ArrayList<OrderItem> buildOrderItems() {
		List<Sku> skuSet = product.getSkuSet();
		ArrayList<OrderItem> orderItems = new ArrayList<>(skuSet.size());
		for (Sku sku : skuSet) {
			OrderItem oItem = new OrderItem();
			oItem.setSkuSize(sku.getSize());
			oItem.setSkuColor(sku.getColor());
			oItem.setProductId(product.getProductId());
			oItem.setQuantity(1);
			oItem.setSubTotal(sku.getOfferPrice());
			oItem.setSalePrice(sku.getSalePrice());
			oItem.setOfferPrice(sku.getOfferPrice());
			oItem.setMerchantName(product.getMerchant());
			oItem.setSku(sku.getSkuId());
			oItem.setImage(product.getImageUrl());
			oItem.setName(product.getTitle());
			oItem.setAvailable(sku.isAvailable());
			oItem.setSwatchImage(sku.getSwatchImage());
			orderItems.add(oItem);
		}
		return orderItems;
	}

	/**
	 * Called from onCreate when the product came in the Intent, and again from the code-4
	 * response.
	 */
	private void populateViews() {
		if (product == null) {
			return;
		}
		TextView txtProdName = findViewById(R.id.txtProdName);
		TextView txtSalePrice = findViewById(R.id.txtSalePrice);
		TextView txtOfferPrice = findViewById(R.id.txtOfferPrice);
		TextView txtProdDesc = findViewById(R.id.txtProdDesc);
		TextView txtMerchName = findViewById(R.id.txtMerchName);
		TextView txtAddToCart = findViewById(R.id.txtAddToCart);
		TextView favIcon = findViewById(R.id.imgWishList);
		final View prodAvailable = findViewById(R.id.vwPrdAvl);


		RecyclerView grdSimilarProduct = findViewById(R.id.grdSimilarProds);
		similarProductsAdapter = new ProductsAdapter();
		grdSimilarProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		grdSimilarProduct.setHasFixedSize(true);
		grdSimilarProduct.setAdapter(similarProductsAdapter);


		txtProdName.setText(product.getTitle());
		txtOfferPrice.setText(getString(R.string.rs_symbol) + " " + AppUtils.formatPrice(product.getOfferPrice()));
		// Exact float equality: the struck-through sale price shows only when it differs from the
		// offer price.
		if (product.getOfferPrice() == product.getSalePrice()) {
			txtSalePrice.setVisibility(View.GONE);
		} else {
			txtSalePrice.setPaintFlags(txtSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			txtSalePrice.setText(getString(R.string.rs_symbol) + " " + AppUtils.formatPrice(product.getSalePrice()));
		}
		String productDesc = product.getDescription();

		if ((productDesc != null && !productDesc.isEmpty())) {
			txtProdDesc.setText(Html.fromHtml(productDesc));
		} else {
			txtProdDesc.setVisibility(View.GONE);
		}
		// Capitalises only the first letter, so "acme" becomes "Acme". The merchant name must be
		// non-empty.
		txtMerchName.setText(product.getMerchant().substring(0, 1).toUpperCase() + product.getMerchant().substring(1));
		String merchantName = product.getMerchant();
		// The merchant must exist in the session map; otherwise the screen closes, after the title
		// and prices were already set.
		Merchant merchant = session.getMerchants().get(merchantName);
		if (merchant == null) {
			Toast.makeText(this, "Unknown merchant. Cannot continue", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (session.getFavoriteIds() != null) {
			if (session.getFavoriteIds().contains(product.getProductId())) {
				favIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorite_black_24dp, 0, 0);
			}
		}
		// Only checkout mode "native", in any case, keeps the add-to-cart button and the
		// availability view; null, empty or other modes hide both.
		String checkoutMode = merchant.getCheckoutMode();
		if (checkoutMode == null || checkoutMode.isEmpty() || !checkoutMode.equalsIgnoreCase("native")) {
			txtAddToCart.setVisibility(View.GONE);
		}
		if ("native".equalsIgnoreCase(checkoutMode)) {
			prodAvailable.setVisibility(View.VISIBLE);
		}else{
			prodAvailable.setVisibility(View.GONE);
		}
		if (product.getTrueDiscount() > 0) {
			findViewById(R.id.truDealFlag).setVisibility(View.VISIBLE);
		}
		if (session.getPincode() != null && !session.getPincode().isEmpty()) {
			TextView txtZip = findViewById(R.id.txtZipCode);
			txtZip.setText(session.getPincode());
		}
		// These run only after the merchant check passed, so an unknown merchant triggers no price
		// history or similar-product requests.
		setupImagePager();
		fetchPriceHistory();
		fetchSimilarProducts();
	}

	private void setupImagePager() {
		if (product == null) {
			return;
		}
		// Pages run primary image first, then the extra images in array order; primary P with
		// images [A, B] gives P, A, B.
		ArrayList<String> imgUrls = new ArrayList<>();
		String primaryUrl = product.getImageUrl();
		imgUrls.add(0, primaryUrl);
		if (product.getImages() != null && product.getImages().length > 0) {
			List<String> images = Arrays.asList(product.getImages());
			imgUrls.addAll(images);
		}

		ProductImagePagerAdapter imagePagerAdapter = new ProductImagePagerAdapter();
		ViewPager imgPager = findViewById(R.id.imgPager);
		imagePagerAdapter.setImageUrls(imgUrls);
		imgPager.setAdapter(imagePagerAdapter);
	}

	/**
	 * The top progress bar shown here is hidden in AddToCartTask.onPostExecute. The
	 * ADD_TO_LOCAL_CART event is sent immediately, before the inventory result is known.
	 */
	public void addItemToCart(OrderItem orderItem) {
		(findViewById(R.id.prgTop)).setVisibility(View.VISIBLE);
		Snackbar.make(findViewById(R.id.llContent), R.string.msg_checking_item_availability, Snackbar.LENGTH_SHORT).show();
		new AddToCartTask(this).execute(orderItem);
		MiraEvent mEvent = AppUtils.createMiraEvent("ADD_TO_LOCAL_CART");
		mEvent.setProductId(orderItem.getProductId());
		AppUtils.sendMiraEvent(mEvent, this);
	}

	public void handleAddToCart(View v) {
		// Inactive products, or products without SKUs, go straight to the out-of-stock dialog
		// without sending the BUY_BTN_CLICK event.
		if (!product.isActive() || product.getSkuSet() == null || product.getSkuSet().isEmpty()) {
			showOutOfStockDialog(product.getProductId(), null);
			return;
		}

		ArrayList<OrderItem> orderItems = buildOrderItems();
		SkuPickerDialog dialog = new SkuPickerDialog();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("items", orderItems);
		dialog.setArguments(bundle);
		if (orderItems.isEmpty()) {
			showOutOfStockDialog(product.getProductId(), null);
			return;
		}

		// The picker opens for several SKUs, or for a single SKU with a size or colour to confirm.
		// A single SKU with neither goes straight to addToCartChecked.
		if (orderItems.size() > 1) {
			dialog.show(getSupportFragmentManager(), "SkuPickerFragment");
		} else {
			OrderItem oItem = orderItems.get(0);
			if ((oItem.getSkuSize() != null && !oItem.getSkuSize().isEmpty())
					|| (oItem.getSkuColor() != null && !oItem.getSkuColor().isEmpty())) {
				dialog.show(getSupportFragmentManager(), "SkuPickerFragment");
			} else {
				addToCartChecked(oItem);
			}

		}

		MiraEvent mEvent = AppUtils.createMiraEvent("BUY_BTN_CLICK");
		mEvent.setProductId(product.getProductId());
		AppUtils.sendMiraEvent(mEvent, this);
	}

	/**
	 * Without a logged-in shopper, opens LoginActivity with call_api 36 and the product id as
	 * extras; otherwise creates the alert directly.
	 */
	public void handleCreatePriceAlert(View view) {
		if (session.getShopper() == null) {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("call_api", 36);
			if (product != null) {
				i.putExtra("productId", product.getProductId());
			}
			startActivity(i);
		} else {
			if (product != null) {
				AppUtils.createPriceAlert(getApplicationContext(), product.getProductId());
			}
		}
	}



	/**
	 * Removing a favourite only checks the session id set, so it works without a shopper; adding
	 * requires login. The icon and the set change at once, and ShortlistToggleTask gets 0 for
	 * remove or 1 for add.
	 */
	public void handleFavorite(View view) {
		TextView favView = findViewById(R.id.imgWishList);
		String productId = product.getProductId();
		if (session.getFavoriteIds() != null) {
			if (session.getFavoriteIds().contains(productId)) {
				favView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorite_border_black_24dp, 0, 0);
				session.getFavoriteIds().remove(productId);
				new ShortlistToggleTask(this).execute(productId, 0);
				MiraEvent mEvent = AppUtils.createMiraEvent("PROD_REM_FAV");
				mEvent.setProductId(productId);
				AppUtils.sendMiraEvent(mEvent, this);
				return;
			}
		}
		if (session.getShopper() == null) {
			Toast.makeText(this, R.string.login_to_access_favorite_products, Toast.LENGTH_SHORT).show();
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		} else {
			// The set can be null before any favourites exist, so it is created on the first add.
			if (session.getFavoriteIds() == null) {
				session.setFavoriteIds(new HashSet<String>());
			}
			session.getFavoriteIds().add(productId);
			favView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorite_black_24dp, 0, 0);
			new ShortlistToggleTask(this).execute(productId, 1);
			MiraEvent mEvent = AppUtils.createMiraEvent("PROD_ADD_FAV");
			mEvent.setProductId(productId);
			AppUtils.sendMiraEvent(mEvent, this);
		}
	}

	/**
	 * Scrolls to the price history title's top offset and records a PRICE_HISTORY event.
	 */
	public void handleHistory(View view) {
		ScrollView scrollView = findViewById(R.id.scrlView);
		int y = findViewById(R.id.txtPriceHistoryTitle).getTop();
		scrollView.smoothScrollTo(0, y);
		MiraEvent mEvent = AppUtils.createMiraEvent("PRICE_HISTORY");
		mEvent.setProductId(product.getProductId());
		AppUtils.sendMiraEvent(mEvent, this);
	}

	public void handleMore(View view) {
		ScrollView scrollView = findViewById(R.id.scrlView);
		int y = findViewById(R.id.txtSimilarProdsTitle).getTop();
		scrollView.smoothScrollTo(0, y);
		MiraEvent mEvent = AppUtils.createMiraEvent("MORE_LIKE");
		mEvent.setProductId(product.getProductId());
		AppUtils.sendMiraEvent(mEvent, this);
	}

	public void handleShare(View v) {
		if (product == null) {
			Toast.makeText(this, "Product null", Toast.LENGTH_SHORT).show();
			return;
		}
		AppShareDialog dialog = new AppShareDialog();
		Bundle bundle = new Bundle();
		bundle.putString("text", "Found this awesome item on Bazaar app. Why don't you take a look...");
		bundle.putString("title", getResources().getString(R.string.ttl_share_product));
		String url = "http://sdk.shortlyst.com/product/" + product.getProductId() + "?pub=bazaar&pl=333";
		bundle.putString("url", url);
		// Sharing prefers the first extra image over the main image, the reverse of the order used
		// in setupImagePager.
		String primaryUrl = product.getImageUrl();
		if (product.getImages() != null && product.getImages().length > 0) {
			primaryUrl = product.getImages()[0];
		}
		bundle.putString("imageURL", primaryUrl);
		bundle.putString("id", product.getProductId());
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), getString(R.string.share_via));

		MiraEvent mEvent = AppUtils.createMiraEvent("SHARE_PRODUCT");
		mEvent.setProductId(product.getProductId());
		AppUtils.sendMiraEvent(mEvent, this);
	}

	public void handleShopSite(View v) {
		// Base URL comes from the bazaar.api.url system property, or the decoded default when the
		// property is absent. Guests are identified by device id instead of shopper id.
		String slUrl = System.getProperty("bazaar.api.url", new String(Base64.decode("aHR0cHM6Ly9hcGkuc2hvcnRseXN0LmNvbS92MS8=", 0)));
		slUrl += "products/" + product.getProductId() + "/redirect?publisherId=bazaar&placementId=333&campaignId=65903";
		if (session.getShopperId() != null) {
			slUrl += "&shopperId=" + session.getShopperId();
		}else {
			slUrl += "&shopperId=" + session.getDeviceId();
		}
		if (!slUrl.isEmpty()) {
			try {
				// Use a CustomTabsIntent.Builder to configure CustomTabsIntent.
				if (customTabsAvailable) {
					// The Custom Tab is tinted with the primary colour, and the apikey parameter
					// is appended only on this path, not for the web view.
					CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
					builder.setToolbarColor(getResources().getColor(R.color.primary));
					CustomTabsIntent customTabsIntent = builder.build();
					// Then, use the CustomTabsIntent to launch the URL
					customTabsIntent.launchUrl(this, Uri.parse(slUrl + "&apikey=YOUR_API_KEY"));
				} else {
					openWebView(slUrl, product.getTitle());
				}
			} catch (Exception e) {
				// Any exception while launching the Custom Tab falls back to the in-app web view
				// with the same URL.
				openWebView(slUrl, product.getTitle());
			}

			// SHOP_SITE is sent whichever way the page opened.
			MiraEvent mEvent = AppUtils.createMiraEvent("SHOP_SITE");
			mEvent.setProductId(product.getProductId());
			AppUtils.sendMiraEvent(mEvent, this);
		}
	}

	/**
	 * Sends request 52; case 52 of onAPIRequestComplete hides the progress bar and passes the
	 * answer to showDeliveryResult.
	 */
	public void handleZipCheck(View v) {
		final EditText txtEnterPinCode = findViewById(R.id.txtZipCode);
		if (txtEnterPinCode == null) {
			return;
		}
		String zipCode = txtEnterPinCode.getText().toString().trim();
		if (zipCode.isEmpty()) {
			txtEnterPinCode.setError("Please Enter a Valid Zip Code");
			return;
		}
		// The session pincode is set only when none exists, while the "zip_code" preference below
		// is always overwritten.
		if (AppSession.getInstance().getPincode() == null) {
			AppSession.getInstance().setPincode(zipCode);
		}
		hideKeyboard();
		// Returns before the progress bar appears, so no spinner is left waiting for a request
		// that was never sent.
		if (product == null) {
			return;
		}
		(findViewById(R.id.prgTop)).setVisibility(View.VISIBLE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("zip_code", zipCode);
		editor.apply();
		Intent apiIntent = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq(52);
		req.setProductId(product.getProductId());
		req.setPincode(zipCode);
		apiIntent.putExtra("req", req);
		startService(apiIntent);
	}



	/**
	 * Otto subscriber for ServiceResp. Codes are 4 product, 6 similar products, 24 price history
	 * and 52 pincode check; any other code is ignored.
	 */
	@com.squareup.otto.Subscribe
	public void onAPIRequestComplete(ServiceResp resp)	{
		int reqCode = resp.getRespCode();
		switch (reqCode) {
			case 4: {
				// On a missing product only the error text is set; the spinner shown in onCreate
				// stays up and the content stays hidden.
				if (resp.getProduct() == null) {
					((TextView) findViewById(R.id.txtErr)).setText(getString(R.string.err_above_text));
					return;
				}
				product = resp.getProduct();
				populateViews();
				findViewById(R.id.llContent).setVisibility(View.VISIBLE);
				findViewById(R.id.prgProdDetail).setVisibility(View.GONE);
			}
			break;
			case 6: {
				ProductResponse response = resp.getProdResponse();
				if (response != null) {
					if (response.getProductList() != null && !response.getProductList().isEmpty()) {
						showSimilarProducts(response.getProductList());
					}
				}
			}
			break;
			case 24: {
				drawPriceHistoryChart(resp.getPriceHistory());
			}
			break;
			case 52:
				(findViewById(R.id.prgTop)).setVisibility(View.GONE);
				PincodeCheckResponse response = resp.getPincodeCheckResponse();
				if (response != null) {
					showDeliveryResult(response);
				} else {
					Toast.makeText(this, R.string.err_checking_delivery_availability, Toast.LENGTH_SHORT).show();
				}

				break;
		}
	}

	/**
	 * doInBackground returns 1 for out of stock, 2 for an internal error, or another value for
	 * success; onPostExecute branches on that to show a dialog, a snackbar, or open CartActivity.
	 */
	class AddToCartTask extends AsyncTask<OrderItem, Void, Integer> {

		private ApiConnector api;
		private Context context;
		private String productId;
		private String sku;


		public AddToCartTask(Context ctx) {
			api = new ApiConnector();
			this.context = ctx;
		}

		@Override
		protected Integer doInBackground(OrderItem... params) {
			OrderItem oItem = params[0];
			// Stored in fields because onPostExecute needs both ids for the event and the SKU
			// lookup.
			productId = oItem.getProductId();
			sku = oItem.getSku();
			Crashlytics.log("Attempting to add " + oItem.getProductId() + " and SKU: " + (sku == null ? "" : sku) + " to cart");
			int availability = api.checkInventory(oItem.getProductId(), oItem.getSku(), session.getPincode(), session.getDeliveryArea());
			// Results 1 and 2 are passed through unchanged. Any other value counts as available:
			// the item is added to the order loaded from SQLite, giving 0 on success or 2 if the
			// insert fails.
			if (availability != 2 && availability != 1) {
				SQLiteDatabase db = session.getDatabase(context);
				CommerceService service = new CommerceService();
				return service.addItemToOrder(db, service.loadOrder(db), oItem) ? 0 : 2;
			}
			return availability;
		}

		@Override
		protected void onPostExecute(Integer result) {
			(findViewById(R.id.prgTop)).setVisibility(View.GONE);
			if (result == 1) {
				MiraEvent mEvent = AppUtils.createMiraEvent("REALTIME_FAIL");
				mEvent.setProductId(productId);
				AppUtils.sendMiraEvent(mEvent, NewProductDetailsActivity.this);
				List<Sku> skus = product.getSkuSet();

				// Finds the SKU that was sent; the field this.sku is shadowed by the loop
				// variable. If no SKU id matches, no dialog appears.
				for (int i = 0; i < skus.size(); i++) {
					Sku sku = skus.get(i);
					if (sku.getSkuId().equals(this.sku)) {
						showOutOfStockDialog(product.getProductId(), product.getSkuSet().get(i).getSkuId());
						if (product.getSkuSet().isEmpty()) {
							product.setActive(false);
						}
						break;
					}
				}
			} else if (result == 2) {
				Snackbar.make(findViewById(R.id.llContent), R.string.tst_internal_err, Snackbar.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, CartActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * getExtras() must be non-null. A parcelable "product" is shown at once; otherwise a
	 * "productId" string is fetched while the content is hidden behind the spinner, and with
	 * neither the activity finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_prod_details);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		product = getIntent().getExtras().getParcelable("product");
		String productId;
		if (product != null) {
			populateViews();
			productId = product.getProductId();
		} else {
			productId = getIntent().getStringExtra("productId");
			if (productId == null) {
				Toast.makeText(this, "Unexpected null in the intent", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			findViewById(R.id.llContent).setVisibility(View.GONE);
			findViewById(R.id.prgProdDetail).setVisibility(View.VISIBLE);
			fetchProduct(productId);
		}
		// PRODUCT_VIEW is sent in both cases, before a fetched product has arrived.
		MiraEvent mEvent = AppUtils.createMiraEvent("PRODUCT_VIEW");
		mEvent.setProductId(productId);
		AppUtils.sendMiraEvent(mEvent, this);

		Bundle analyticsData = new Bundle();
		analyticsData.putString("fb_content_id", productId);
		analyticsData.putString("fb_content_type", "product");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pdp, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		MiraEvent mEvent = AppUtils.createMiraEvent("COLLAPSE");
		AppUtils.sendMiraEvent(mEvent, this);
		super.onDestroy();
	}


	/**
	 * Plots each historical price, then appends today's offer price as the last point.
	 */
	private void drawPriceHistoryChart(float[] priceHistory) {
		if (priceHistory == null || priceHistory.length == 0) {
			return;
		}

		if (product == null) {
			return;
		}
		float mostRecentPrice = product.getOfferPrice();

		LineChartView lineChartView = findViewById(R.id.priceHistory);
		LineSet dataset = new LineSet();
		int color = ContextCompat.getColor(this, R.color.accent_color);
		dataset.setColor(color);
		dataset.setThickness(4f);

		// Min and max come from the history only, not from the appended current price, and are
		// truncated to int, so 4350.7 becomes 4350.
		int maxPrice = 0;
		int minPrice = Integer.MAX_VALUE;
		for (float price : priceHistory) {
			dataset.addPoint("", price);
			if (price > maxPrice) {
				maxPrice = (int) price;
			}
			if (price < minPrice) {
				minPrice = (int) price;
			}
		}
		dataset.addPoint("", mostRecentPrice);

		// round the axis bounds to steps of a tenth of the next power of ten
		int maxValue = 1;
		// Worked example with max 4350 and min 3200: maxValue grows 1, 10, 100, 1000, 10000 and
		// unit becomes 1000. minValue then climbs to 3000 and maxValue drops to 5000, so the final
		// step is (5000 - 3000) / 10 = 200.
		while (maxPrice >= maxValue) {
			maxValue *= 10;
		}
		int minValue = 0;
		int unit = maxValue / 10;
		while (minValue + unit < minPrice) {
			minValue += unit;
		}
		while (maxValue - unit > maxPrice) {
			maxValue -= unit;
		}
		// Bounds are applied only for a positive range whose tenth is at least 1. A range of 5
		// gives unit 0, so the chart keeps its own bounds.
		if (minValue < maxValue) {
			unit = (maxValue - minValue) / 10;
			if (unit > 0) {
				lineChartView.setAxisBorderValues(minValue, maxValue, unit);
			}
		}

		lineChartView.setYAxis(false);
		lineChartView.setYLabels(AxisController.LabelPosition.NONE);
		// The dataset is added only to an empty chart, so a repeated code-24 response does not
		// stack a second line.
		if (lineChartView.getData() == null || lineChartView.getData().isEmpty()) {
			lineChartView.addData(dataset);
		}
		lineChartView.show();
		// Passes the truncated history bounds, not the rounded axis bounds.
		showPriceSuggestion(minPrice, maxPrice, mostRecentPrice);
	}


	private void showPriceSuggestion(int minPrice, int maxPrice, float mostRecentPrice) {
		String rupeeSym = getString(R.string.rs_symbol);
		String suggestion = null;
		int suggestionsColor = ContextCompat.getColor(this, android.R.color.darker_gray);
		int newColor = ContextCompat.getColor(this, R.color.price_trudeal);
		// Branches are tried in order: a flat history equal to today's price, today equal to the
		// lowest, then today above the lowest. The int bounds are compared as floats. When today
		// is below every recorded price, no branch matches: the text is set to null and the
		// default trudeal colour is kept.
		if (maxPrice == minPrice && minPrice == mostRecentPrice) {
			suggestion = String.format(getResources().getString(R.string.txt_price_constant), rupeeSym, AppUtils.formatPrice(minPrice));
			newColor = ContextCompat.getColor(this, R.color.price_no_change);
		} else if (mostRecentPrice == minPrice) {
			suggestion = String.format(getResources().getString(R.string.txt_today_price_lowest), rupeeSym, AppUtils.formatPrice(minPrice));
		} else if (mostRecentPrice > minPrice) {
			// Gap above the lowest price as a percentage of today's price. Today 1000 with lowest
			// 960 gives 4, below 5, so the close-to-lowest message; lowest 900 gives 10, so the
			// sold-at-lower-price message.
			float diff = 100 * (mostRecentPrice - minPrice) / mostRecentPrice;
			if (diff < 5) {
				suggestion = String.format(getResources().getString(R.string.txt_price_close_to_lowest), rupeeSym, AppUtils.formatPrice(minPrice));
				newColor = ContextCompat.getColor(this, R.color.price_slight_discount);
			} else {
				suggestion = String.format(getResources().getString(R.string.txt_sold_at_lower_price), rupeeSym, AppUtils.formatPrice(minPrice));
				newColor = ContextCompat.getColor(this, R.color.price_higher);
			}
		}
		((TextView) findViewById(R.id.txtPriceSuggest)).setText(suggestion);
		// Animates the suggestion background from grey to the chosen colour over 500 ms.
		ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), suggestionsColor, newColor);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				((TextView) findViewById(R.id.txtPriceSuggest)).setBackgroundColor((int) valueAnimator.getAnimatedValue());
			}
		});
		animator.start();
	}


	/**
	 * Binding here and unbinding in onStop means customTabsAvailable reflects the current start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Connect to the Chrome Custom Tab
		customTabsConnection = new ChromeTabsConnection(this);
		customTabsAvailable = CustomTabsClient.bindCustomTabsService(this,
				"com.android.chrome", customTabsConnection);
	}

	@Override
	protected void onStop() {
		// Unbind the service
		if (customTabsConnection != null) {
			unbindService(customTabsConnection);
		}

		super.onStop();
	}

	public void onTruDealClicked(View view) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title("What is #TruDeal?");
		builder.content(R.string.msg_trudeal);
		builder.positiveText("OK");
		builder.autoDismiss(true);
		builder.show();
	}

	private void showDeliveryResult(PincodeCheckResponse response) {
		// A missing pincode, or missing or empty delivery data, ends with a toast.
		if (response.getPincode() == null || response.getDelivery() == null || response.getDelivery().isEmpty()) {
			Toast.makeText(this, R.string.err_invalid_pincode, Toast.LENGTH_LONG).show();
			return;
		}
		// Boolean.valueOf is true only for "true", ignoring case, so a null or other value counts
		// as not deliverable.
		Boolean isAvailable = Boolean.valueOf(response.getDelivery().get("deliverable"));
		if(!isAvailable){
			Toast.makeText(this, R.string.tst_cannot_delivery_to_address, Toast.LENGTH_LONG).show();
			return;
		}
		// The "deliverable" entry is removed before the dialog rows are built from the map.
		response.getDelivery().remove("deliverable");
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.customView(R.layout.dialog_zip_code_availability, false);
		builder.title(R.string.ttl_selected_pin_serviceable);
		builder.positiveText(R.string.bt_ok);
		populateDeliveryRows(builder.show().getCustomView(), response);
	}

	private void openWebView(String url, String title) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Used when the merchant requires a location but not a pincode.
	 */
	public void showAreaPicker(OrderItem orderItem) {
		AreaSelectDialog areaSelectDialog = new AreaSelectDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("orderitem", orderItem);
		areaSelectDialog.setArguments(bundle);
		areaSelectDialog.show(getSupportFragmentManager(), "SelectAreaDialog");
	}

	/**
	 * Prefills the session pincode, or empty text; PincodeInputListener receives the order item,
	 * and the checkbox goes to DontAskAgainListener.
	 */
	public void showPincodeDialog(final OrderItem orderItem) {
		String pinCode = session.getPincode();
		if (pinCode == null) {
			pinCode = "";
		}
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title("Input your Pincode");
		builder.inputType(InputType.TYPE_CLASS_NUMBER);
		builder.input("Enter Pincode", pinCode, new PincodeInputListener(this, orderItem));
		builder.checkBoxPrompt("Don't ask me again", false, new DontAskAgainListener(this));
		builder.show();
	}

	/**
	 * Adds one row for each delivery entry that has a non-null value and a label in
	 * Constants.deliveryLabels; other keys are skipped. Three keys are reworded and the rest are
	 * shown as sent.
	 */
	private void populateDeliveryRows(View view, PincodeCheckResponse response) {
		Map<String, String> delivery = response.getDelivery();
		Set<String> keys = delivery.keySet();
		for (String key : keys) {
			if (delivery.get(key) == null) {
				continue;
			}
			String label = Constants.deliveryLabels.get(key);
			if(label == null){
				continue;
			}
			String val = delivery.get(key);
			switch (key) {
				case "supportedCOD": {
					Boolean isSupported = Boolean.valueOf(delivery.get(key));
					val = getString(isSupported ? R.string.txt_available : R.string.txt_not_available);
					break;
				}
				case "deliverable": {
					val = getString(R.string.Yes);
					break;
				}
				case "deliveryCharge": {
					// The charge must parse as a float. "0" shows the free text; "49" shows the
					// rs_symbol string directly followed by 49, with no space.
					Float dCharge = Float.valueOf(delivery.get(key));
					if (dCharge == 0) {
						val = getString(R.string.txt_free);
					} else {
						val = getString(R.string.rs_symbol) + val;
					}
					break;
				}
			}
			LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.item_row_service_availability,
					null);
			((TextView) itemLayout.findViewById(R.id.txtKey)).setText(label);
			((TextView) itemLayout.findViewById(R.id.txtValue)).setText(val);
			((LinearLayout) view.findViewById(R.id.ll_container)).addView(itemLayout);
		}
	}

	private void showSimilarProducts(List<Product> similarProducts) {

		if (similarProductsAdapter != null) {
			similarProductsAdapter.setProducts(similarProducts);
		}
	}


	/**
	 * The pincode requirement takes precedence over the location requirement. With a pincode
	 * required, the "askpincode" preference (default true) chooses between the pincode dialog and
	 * adding at once; with only a location required, the area picker opens; with neither, the item
	 * is added directly. Items whose merchant is not in the session are ignored.
	 */
	public void addToCartChecked(OrderItem orderItem) {
		Merchant merchant = session.getMerchants().get(orderItem.getMerchantName());
		if (merchant != null) {
			boolean isLocationRequired = merchant.isRequirePincodeForAddToCart() || merchant.isLocationRequired();
			if (isLocationRequired) {
				if (merchant.isRequirePincodeForAddToCart()) {
					boolean askPinCode = preferences.getBoolean("askpincode", true);
					if (askPinCode) {
						showPincodeDialog(orderItem);
					} else {
						addItemToCart(orderItem);
					}
				} else {
					if (merchant.isLocationRequired()) {
						showAreaPicker(orderItem);
					}
				}
			} else {
				addItemToCart(orderItem);
			}
		}
	}

	/**
	 * autoDismiss is off, so SkuConfirmListener and DismissClickListener handle closing. skuId is
	 * null when no specific SKU is known, and any exception from show is printed and swallowed.
	 */
	public void showOutOfStockDialog(String productId, String skuId) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(R.string.ttl_oos);
		builder.content(R.string.msg_product_oos_will_alert);
		builder.positiveText(R.string.btn_alert_me);
		builder.negativeText(android.R.string.cancel);
		builder.autoDismiss(false);
		builder.onPositive(new SkuConfirmListener(this, skuId, productId));
		builder.onNegative(new DismissClickListener(this));
		MaterialDialog dialog = builder.build();
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
