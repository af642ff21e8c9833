/*
 * Shows the shopper's cart from the local database with a shipping address, and drives checkout
 * one merchant at a time. onResume starts AddressLoadTask, which picks an address and then starts
 * CartLoadTask; its result goes to showOrder, which stores the order and fills the adapter.
 * handleCheckout walks the merchant orders and opens a sign-in dialog for the first one whose
 * stage isn't 1, sending requests to APIService. The replies reach the Otto subscriber
 * onAPIRequestComplete, which updates the cached order and calls handleCheckout again, until
 * CheckoutActivity opens. The fields order, address, pendingOrder and authDialog carry state
 * between these steps.
 */
package com.calvetec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.CommerceService;
import com.calvetec.app.R;
import com.calvetec.app.adapter.CartAdapter;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.dialog.DeleteDialogFragment;
import com.calvetec.app.dialog.OtpDialog;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOTP;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.Order;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.service.ApiConnector;
import com.calvetec.app.service.APIService;
import com.calvetec.app.ui.SignInDialog;
import com.calvetec.app.util.AppUtils;
import com.calvetec.app.util.NetworkUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OtpCallback so that OtpDialog can hand the entered OTPs back through onOtpsEntered.
 */
public class CartActivity extends BaseActivity implements OtpDialog.OtpCallback {

	private TextView errorText;
	RecyclerView cartItemsList;
	private TextView checkoutButton;
	CartAdapter cartAdapter;
	/**
	 * Used by the background tasks to read addresses and the order from the session database, and
	 * to write them.
	 */
	private CommerceService cartDao = new CommerceService();
	/**
	 * Filled by AddressLoadTask, possibly with null; selectAddress indexes into it.
	 */
	List<ShopperAddress> addresses;
	/**
	 * Current shipping address, null until loaded or picked; handleCheckout, requestMerchantAuth
	 * and requestVaultAuth read its pincode.
	 */
	private ShopperAddress address;
	private SignInDialog authDialog;
	DeleteDialogFragment progressDialog;
	private OtpDialog otpDialog;
	/**
	 * Last order passed to showOrder; handleServiceResponse replaces its merchant orders in place.
	 */
	private Order order;
	/**
	 * Merchant order waiting for authentication; it is set in handleCheckout and on error code 8,
	 * and read when replies 27 and 60 arrive.
	 */
	private MerchantOrder pendingOrder = null;
	private String savedAddressId = null;
	private long savedAddressKey = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		Toolbar appToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(appToolbar);
		getSupportActionBar().setTitle(getString(R.string.lbl_cart));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// "Swipe to delete" functionality
		CartSwipeCallback swipeCallback = new CartSwipeCallback(this, 0,
				ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
		errorText = findViewById(R.id.txtErr);

		checkoutButton = findViewById(R.id.btnCheckout);

		cartItemsList = findViewById(R.id.lstCartItems);

		LinearLayoutManager llm = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);


		cartItemsList.setLayoutManager(llm);
		cartItemsList.setHasFixedSize(true);
		cartAdapter = new CartAdapter(this, new ArrayList<OrderItem>());
		cartItemsList.setAdapter(cartAdapter);
		// The swipe callback is attached only after the layout manager and adapter are set, so
		// swipes act on the cart rows.
		touchHelper.attachToRecyclerView(cartItemsList);
		AppUtils.sendMiraEvent(AppUtils.createMiraEvent("CART_VIEW"), this);
		// These identify the last address used; AddressLoadTask matches loaded addresses against
		// either one to preselect it.
		savedAddressId = preferences.getString("saved_address_id", null);
		savedAddressKey = preferences.getLong("saved_address_key", -1);
		Crashlytics.log("CartActivity Saved address id: " + savedAddressId + ", key: " + savedAddressKey);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after AddressActivity or sign-in, so
		// that addresses and then the cart are reloaded.
		new AddressLoadTask(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8001 is the request code that handleCheckout and handleAddressModify use for
		// AddressActivity; only an OK result carries an address.
		if (requestCode == 8001 && resultCode == RESULT_OK) {
			address = data.getParcelableExtra("address");
			cartAdapter
					.setShippingAddress(address);
			cartAdapter.notifyDataSetChanged();
			// Because address is now non-null, the AddressLoadTask started by the following
			// onResume keeps this choice instead of picking the saved one.
			saveAddress(address);
		}
	}



	/**
	 * Opens the address overflow menu anchored on the tapped view; AddressMenuListener handles the
	 * item clicks.
	 */
	public void handleMore(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_address_more, popup.getMenu());
		popup.setOnMenuItemClickListener(new AddressMenuListener(this));
		popup.show();
	}

	class AddressLoadTask extends AsyncTask<Void, Void, List<ShopperAddress>> {
		private Context context;
			
		public AddressLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected List<ShopperAddress> doInBackground(Void... params) {
			SQLiteDatabase db = CartActivity.this.session
					.getDatabase(this.context);
			return cartDao.loadAddresses(db);
		}

		@Override
		protected void onPostExecute(List<ShopperAddress> addrs) {
			// Stored even when null, so selectAddress then ignores every position.
			addresses = addrs;
			if (addrs != null && addrs.size() > 0) {
				// An address already chosen stays across reloads. Otherwise the first address is
				// the default, and it is replaced by the first address whose addressId equals the
				// saved id or whose local id equals the saved key; for example, with a saved key
				// of 5 and a second address whose id is 5, the second address is chosen.
				if (address == null) {
					address = addrs.get(0);
					// Check the last used address
					for (ShopperAddress address : addrs) {
						if ((address.getAddressId() != null && address.getAddressId()
								.equals(savedAddressId))
								|| address.getId() == savedAddressKey) {
							CartActivity.this.address = address;
							break;
						}
					}
				}
			}
			// The cart loads only after the address is settled, so showOrder can hand that address
			// to the adapter.
			new CartLoadTask().execute();
		}
	}

	/**
	 * The merchant sign-in form was submitted: the keyboard is no longer needed.
	 */
	public void onSignInStarted() {
		hideKeyboard();
	}

	/**
	 * Called from the checkout button and again, with a null view, from handleServiceResponse
	 * after each merchant step; the view is not used.
	 */
	public void handleCheckout(View view) {
		ShopperAddress addr = address;
		if (addr == null) {
			Toast.makeText(this, getString(R.string.err_need_address),
					Toast.LENGTH_SHORT).show();
			Intent addressIntent = new Intent(this, AddressActivity.class);
			startActivityForResult(addressIntent, 8001);
			return;
		}
		// The order stages below change only through network requests, so checkout stops early
		// when offline.
		if (!NetworkUtils.isConnected(this)) {
			Toast.makeText(this, getString(R.string.err_offline), Toast.LENGTH_LONG).show();
			return;
		}

		// A null order means CartLoadTask has not finished yet.
		if (order == null || order.getMerchantOrders() == null) {
			Toast.makeText(this, R.string.tst_pls_add_items,
					Toast.LENGTH_SHORT).show();
			return;
		}
		List<MerchantOrder> orders = order.getMerchantOrders();

		if (orders.size() == 0) {
			Toast.makeText(this, R.string.tst_pls_add_items,
					Toast.LENGTH_SHORT).show();
			return;
		}
		MerchantOrder selectedOrder = null;
		/*Find the first order that still needs merchant authentication. Stops on
		 * out-of-stock items.*/
		boolean guest = false;
		// Stops at the first merchant order whose stage isn't 1, which becomes selectedOrder.
		// Items are checked only in the orders before it and in none after it. For stages [1, 0,
		// 1], the second order is selected, and an out-of-stock item in the first order aborts
		// checkout before any sign-in.
		for (MerchantOrder mord : orders) {
			selectedOrder = mord;
			Crashlytics.log("CartActivity Merchant: " + mord.getMerchant() + ", stage: " + mord.getStage() + ", payment: " + mord.getPaymentModes());
			if (mord.getStage() != 1) {
				guest = true;
				break;
			}
			List<OrderItem> items = mord.getOrderItems();
			if (items != null) {
				for (OrderItem item : items) {
					if (item.getErrCode() == 1) {
						Toast.makeText(this, R.string.tst_oos_in_basket, Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}
		if(guest) {
			authDialog = new SignInDialog();
			Bundle b = new Bundle();
			b.putString("merchantId", selectedOrder.getMerchant());
			b.putString("pincode", addr.getPincode());
			b.putParcelable("order", selectedOrder);
			// The merchant comes from the session map keyed by merchant name. Mobile-login
			// merchants get the address phone under the "email" key; others get the shopper's
			// logon id, or the address email when no shopper is signed in.
			Merchant m = session.getMerchants().get(selectedOrder.getMerchant());
			if (m.isLoginUsingMobile()) {
				b.putString("email", addr.getPhone());
				b.putBoolean("loginUsingMobile", true);
			} else {
				if (session.getShopper() != null) {
					b.putString("email", session.getShopper().getLogonId());
				} else {
					b.putString("email", addr.getEmail());
				}
			}
			if ("true".equalsIgnoreCase(m.getLoginNotSupported())) {
				b.putBoolean("loginNotSupported", true);
			} else {
				b.putBoolean("loginNotSupported", false);
			}
			Crashlytics.log("CartActivity Getting authentication for merchantName: " + selectedOrder.getMerchant());
			// Remembered so that replies 27 and 60 can continue with the same merchant order.
			pendingOrder = selectedOrder;
			// A signed-in shopper gets mode 1 and request 27; a successful reply leads to
			// requestVaultAuth, and a failed one opens the login panel. Without a shopper, mode 0
			// is used.
			if (session.getShopper() != null) {
				b.putInt("mode", 1);
				Intent i = new Intent(this, APIService.class);
				ServiceReq req = new ServiceReq();
				req.setReqCode(27);
				req.setMerchantName(selectedOrder.getMerchant());
				req.setShopperId(session.getShopperId());
				req.setAccessToken(session.getToken());
				i.putExtra("req", req);
				startService(i);
			} else {
				b.putInt("mode", 0);
			}
			authDialog.setArguments(b);
			authDialog.show(getSupportFragmentManager(), "MerchantAuthDialog");
		} else {
			// Reached only when every merchant order has stage 1 and none of their items reports
			// error code 1.
			Crashlytics.log("CartActivity All set to checkout");
			Intent intent = new Intent(this, CheckoutActivity.class);
	        intent.putExtra("merchantOrders", (ArrayList<MerchantOrder>)order.getMerchantOrders());
			intent.putExtra("address", address);
	
			startActivity(intent);
		}
	}

	@com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
		// Codes 9 and 12 share one handler; any other code is ignored.
		switch (resp.getRespCode()) {
			case 27:
				if(resp.isAuthSuccess()) {
                    requestVaultAuth(pendingOrder);
				} else {
					authDialog.showLoginPanel();
					authDialog.setCancelable(true);
				}
                break;
			case 9:
				handleServiceResponse(resp);
				break;
            case 12:
                handleServiceResponse(resp);
                break;
			// Reply to the OTPs sent by onOtpsEntered. Success continues with requestMerchantAuth
			// for pendingOrder; a failure that has a response shows the OTP dialog again with the
			// merchants from that response.
			case 60:
				if (resp.getOrderResponse() != null && resp.getOrderResponse().isSuccess()) {
					requestMerchantAuth(pendingOrder);
				} else if (resp.getOrderResponse() == null) {
					Toast.makeText(this, R.string.tst_err_processing, Toast.LENGTH_SHORT).show();
				} else {
					showOtpDialog(resp.getOrderResponse().getMerchantOTPs());
				}
		}
	}

	/**
	 * Error code 0 is success: the dialog closes, the returned merchant order is saved and
	 * replaces the cached one, and handleCheckout runs again to move to the next merchant or on to
	 * checkout.
	 */
	private void handleServiceResponse(ServiceResp resp) {
		if (resp.getErrCode() == 0) {
			if (authDialog != null) {
				authDialog.dismissAllowingStateLoss();
			}
			MerchantOrder mo = resp.getMerchantOrders().get(0);
			Crashlytics.log("CartActivity Payment modes = " + mo.getPaymentModes());
            // The save reloads the order and shows it, but asynchronously, so the in-place
            // replacement below lets the immediate handleCheckout call see the updated merchant
            // order.
            new OrderSaveTask(this).execute(mo);

			/*Replace the cached merchant order with the updated one.*/
            int pos = 0;
            boolean found = false;
            for (MerchantOrder mord : order.getMerchantOrders()) {
                Crashlytics.log("CartActivity Current order : " + mord.getMerchant() + ", " + mord.getPaymentModes());
                if (mord.getMerchant().equals(mo.getMerchant())) {
                    found = true;
                    break;
                }
                pos++;
            }
            if (found) {
                order.getMerchantOrders().set(pos, mo);
            }
			handleCheckout(null);
		} else {
			// Out of stock: the updated order is saved and cached, but checkout isn't retried, so
			// the shopper must act on the cart.
			if (resp.getErrCode() == 1) {
				Toast.makeText(this, R.string.tst_oos_in_basket, Toast.LENGTH_SHORT).show();
				if (authDialog != null) {
					authDialog.dismissAllowingStateLoss();
				}
				MerchantOrder mo = resp.getMerchantOrders().get(0);
				new OrderSaveTask(this).execute(mo);

				/*Replace the cached merchant order with the updated one.*/
				int pos = 0;
				boolean found = false;
				for (MerchantOrder mord : order.getMerchantOrders()) {
					if (mord.getMerchant().equals(mo.getMerchant())) {
						found = true;
						break;
					}
					pos++;
				}
				if (found) {
					order.getMerchantOrders().set(pos, mo);
				}
			} else if (resp.getErrCode() == 2) {
				// A non-empty server message takes priority over the generic processing error.
				String errorMsg = getString(R.string.tst_err_processing);
				if (resp.getOrderResponse() != null && resp.getOrderResponse().getMessage() != null && !resp.getOrderResponse().getMessage().isEmpty()) {
					errorMsg = resp.getOrderResponse().getMessage();
				}
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
				if (authDialog != null) {
					authDialog.dismissAllowingStateLoss();
				}
			} else if (resp.getErrCode() == 3) {
				authDialog.showLoginPanel();
				authDialog.setCancelable(true);
				Toast.makeText(this, R.string.tst_err_login_entercred,
						Toast.LENGTH_SHORT).show();
			} else if (resp.getErrCode() == 6) {
				authDialog.showLoginPanel();
				authDialog.setCancelable(true);
				Toast.makeText(this, R.string.tst_err_signup_check_cred,
						Toast.LENGTH_SHORT).show();
			} else if (resp.getErrCode() == 8) {
				if (authDialog != null) {
					authDialog.dismissAllowingStateLoss();
				}
				MerchantOrder mo = resp.getMerchantOrders().get(0);
				pendingOrder = mo;
				/*Replace the cached merchant order with the updated one.*/
				int pos = 0;
				boolean found = false;
				for (MerchantOrder mord : order.getMerchantOrders()) {
					if (mord.getMerchant().equals(mo.getMerchant())) {
						found = true;
						break;
					}
					pos++;
				}
				if (found) {
					order.getMerchantOrders().set(pos, mo);
				}

				List<MerchantOTP> otps = new ArrayList<>();
				for (MerchantOrder morder : resp.getMerchantOrders()) {
					MerchantOTP otp = new MerchantOTP();
					otp.setMerchant(morder.getMerchant());
					otp.setOtpRequired(true);
					otps.add(otp);
				}
				// Ask for OTP
				showOtpDialog(otps.toArray(new MerchantOTP[otps.size()]));
			}

		}
	}

	public ActionMode.Callback getActionModeCallback() {
		return actionModeCallback;
	}

	/** Currently selected action mode. Use null to check idle state. */
	ActionMode actionMode;

	/** Callback handling events from the overlay Contextual Action Bar. */
	private ActionMode.Callback actionModeCallback = new CartActionModeCallback(this);

	public ActionMode getActionMode() {
		return actionMode;
	}

	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	/**
	 * Renders the order and is also the only place this.order is set. An empty order shows the
	 * empty-cart text and hides the list and the checkout button.
	 */
	private void showOrder(Order o) {
		this.order = o;
		cartAdapter.clearItems();
		if (o.getMerchantOrders() != null && o.getMerchantOrders().size() > 0) {
			for (MerchantOrder mo : o.getMerchantOrders()) {
				cartAdapter.addItems(mo.getOrderItems());
			}
		} else {
			errorText.setText(R.string.err_not_added_anything_cart);
			errorText.setVisibility(View.VISIBLE);
			cartItemsList.setVisibility(View.GONE);
			checkoutButton.setVisibility(View.GONE);
		}

		cartAdapter.setShippingAddress(address);

		cartAdapter.notifyDataSetChanged();
		long now = Calendar.getInstance().getTimeInMillis();
		long lastTipTime = preferences.getLong("last_cart_tip", 0L);
		int lastTipCount = preferences.getInt("count_cart_tip", 0);
		if (cartAdapter.getItemCount() > 0) {
			// The tip is shown only when more than a day (86400000 ms) has passed since the last
			// one and it has been shown at most 3 times. When the count is 3 it is shown once more
			// and the count becomes 4, so it appears at most four times in all.
			if ((now - lastTipTime) > 86400000 && lastTipCount <= 3) {
				showToast(R.string.tip_cart, R.drawable.ic_cart_custom);
				SharedPreferences.Editor editor = getSharedPreferences("SHOPALYST_PRIVATE", MODE_PRIVATE)
						.edit();
				editor.putInt("count_cart_tip", ++lastTipCount);
				editor.putLong("last_cart_tip", now);
				editor.apply();
			}
		}
	}

	class CartLoadTask extends AsyncTask<Void, Void, Order> {
		@Override
		protected Order doInBackground(Void... params) {
			SQLiteDatabase db = CartActivity.this.session
					.getDatabase(CartActivity.this);
			return cartDao.loadOrder(db);
		}

		@Override
		protected void onPostExecute(Order order) {
			showOrder(order);
		}
	}

	/**
	 * Saves one merchant order, then reloads the whole order from the database so the cart
	 * reflects the merged state.
	 */
	class OrderSaveTask extends AsyncTask<MerchantOrder, Void, Order> {
		private Context context;

		public OrderSaveTask(Context context) {
			this.context = context;
		}

		@Override
		protected Order doInBackground(MerchantOrder... orders) {
			Order order = null;
			try {
				SQLiteDatabase db = CartActivity.this.session
						.getDatabase(this.context);
				cartDao.saveMerchantOrder(db, orders[0]);
				order = cartDao.loadOrder(db);
			} catch (SQLException s) {
				Crashlytics.logException(s);
			}
			return order;
		}

		@Override
		protected void onPostExecute(Order order) {
			// A failed save loads no order; the cart keeps the one it shows.
			if (order != null) {
				CartActivity.this.showOrder(order);
			}
		}
	}

	/**
	 * The dialog starts at index 0 of the given merchant OTP array.
	 */
	public void showOtpDialog(MerchantOTP[] otpRequiredStores) {
		otpDialog = new OtpDialog();
		Bundle b = new Bundle();
		b.putSerializable("otps", otpRequiredStores);
		b.putInt("pos", 0);
		otpDialog.setArguments(b);
		otpDialog.show(getSupportFragmentManager(), "OTPFragmentDialog");
	}

	@Override
	public void onOtpsEntered(HashMap<String, String> enteredOtps) {
		Intent intent = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq(60);
		req.setOtpList(enteredOtps);
		req.setAccessToken(session.getToken());
		req.setValut(true);
		intent.putExtra("req", req);
		startService(intent);

	}

	/**
	 * Opens the sign-in dialog in mode 1 for this merchant while request 9 runs. The order is
	 * marked authenticated before it is put into the request, and the reply reaches
	 * handleServiceResponse. A non-null address is needed for the pincode.
	 */
	private void requestMerchantAuth(MerchantOrder selectedOrder) {
		authDialog = new SignInDialog();
		Bundle b = new Bundle();
		b.putInt("mode", 1);
		b.putString("merchantId", selectedOrder.getMerchant());
		authDialog.setArguments(b);
		authDialog.show(getSupportFragmentManager(), "MerchantAuthDialog");
		ArrayList<MerchantOrder> orders = new ArrayList<>();
		Intent i = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq(9);
		req.setMerchantName(selectedOrder.getMerchant());
		orders.add(selectedOrder);
		req.setOrders(orders);
		selectedOrder.setAuthenticated(true);
		req.setPincode(address.getPincode());
		i.putExtra("req", req);
		startService(i);
	}

	/** Authenticates the order with the merchant using the stored vault credentials. */
	private void requestVaultAuth(MerchantOrder selectedOrder) {
		ArrayList<MerchantOrder> orders = new ArrayList<>();
		Intent i = new Intent(this, APIService.class);
		ServiceReq req = new ServiceReq(9);
		req.setMerchantName(selectedOrder.getMerchant());
		orders.add(selectedOrder);
		req.setOrders(orders);
		// Both flags are set before the intent extra is written, so the request carries them, as
		// does pendingOrder, which is the same object.
		selectedOrder.setGuest(false);
		selectedOrder.setAuthenticated(true);
		req.setValut(true);
		req.setPincode(address.getPincode());
		i.putExtra("req", req);
		startService(i);
	}

	/**
	 * Deletes the given items from the database by id first. For items that have an access token
	 * and an order id, it also deletes them from the server basket and writes back each merchant
	 * order the server returns. The cart is then reloaded from the database.
	 */
	class RemoveItemsTask extends AsyncTask<OrderItem, Void, Order> {
		private Context context;

		public RemoveItemsTask(Context context) {
			this.context = context;
		}

		@Override
		protected Order doInBackground(OrderItem... orders) {
			Integer[] ids = new Integer[orders.length];
			// Remove locally.
			int i = 0;
			for (OrderItem order : orders) {
				ids[i++] = order.getId();
			}
			SQLiteDatabase db = CartActivity.this.session
					.getDatabase(CartActivity.this);
			cartDao.deleteItems(db, ids);

			//Remove them from the server too.
			ApiConnector api = new ApiConnector();
            BazaarDao dao = new BazaarDao();
			for (OrderItem item : orders) {
				if (item.getAccessToken() != null && item.getOrderId() != null
						&& item.getOrderId() != null) {
					OrderResponse resp = api.deleteBasketItem(item.getAccessToken(), item.getOrderId(), item.getOrderItemId());
					if (resp != null && resp.isSuccess() && resp.getUniversalOrder() != null && resp.getUniversalOrder().getMerchantOrders() != null) {
						List<MerchantOrder> modifiedOrders = resp.getUniversalOrder().getMerchantOrders();
						/*Save the order after modification.*/
						for (MerchantOrder mo : modifiedOrders) {
							dao.updateOrder(db, mo);
						}
					}
				}
			}
			return cartDao.loadOrder(db);
		}

		@Override
		protected void onPostExecute(Order order) {
			// The progress dialog is dismissed only if one was shown; the reloaded cart is then
			// rendered.
			if (progressDialog != null) {
				progressDialog.dismissAllowingStateLoss();
			}
			showOrder(order);
		    AppUtils.sendMiraEvent(AppUtils.createMiraEvent("REMOVE_FROM_CART"), CartActivity.this);
		}
	}

	/**
	 * A position at or past the end of the list, or a list that isn't loaded yet, leaves the
	 * address unchanged.
	 */
	public void selectAddress(int pos) {
		if (addresses != null && addresses.size() > pos) {
			address = addresses.get(pos);
			cartAdapter
					.setShippingAddress(address);
			cartAdapter.notifyDataSetChanged();
			saveAddress(address);
		}
	}

	/**
	 * Passes the current address, which may be null, for editing; the result returns through
	 * onActivityResult with code 8001.
	 */
	public void handleAddressModify(View view) {
		Intent addressIntent = new Intent(this, AddressActivity.class);
		addressIntent.putExtra("address", address);

		startActivityForResult(addressIntent, 8001);
	}

    /**
     * Both the server id and the local key are stored, so AddressLoadTask can match the address by
     * either one later.
     */
    private void saveAddress(ShopperAddress address) {
        SharedPreferences.Editor editor = getSharedPreferences("SHOPALYST_PRIVATE", MODE_PRIVATE)
                .edit();
        editor.putString("saved_address_id", address.getAddressId());
        editor.putLong("saved_address_key", address.getId());
        editor.apply();
    }
}
