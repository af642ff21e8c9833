/*
 * Checkout runs as a loop around placeOrder, which sends every merchant order together with the
 * address, the payment mode and any credentials. Each place-order response replaces
 * merchantOrders, and its error code picks the next step: a captcha, OTP or delivery dialog, a
 * payment page watched by a timer, or the confirmation. Answers from those steps are either stored
 * on the orders or sent as per-merchant requests, and then placeOrder runs again. All replies
 * arrive on the bus in onAPIRequestComplete. areaMerchant, captchaDialog, deliveryDialog and
 * paymentTimer carry state between a step and its reply.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.adapter.CheckoutAdapter;
import com.calvetec.app.adapter.CheckoutItemsAdapter;
import com.calvetec.app.dialog.OtpDialog;
import com.calvetec.app.dialog.PaymentLoginDialog;
import com.calvetec.app.pojo.Coupon;
import com.calvetec.app.pojo.DeliveryArea;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.PaymentGatewayReq;
import com.calvetec.app.pojo.PaymentMode;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.pojo.Slot;
import com.calvetec.app.service.APIService;
import com.calvetec.app.ui.CaptchaDialog;
import com.calvetec.app.ui.DeliveryAvailabilityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Checkout of the signed-in merchant orders: payment mode, coupons, then placing the orders
 * through whatever steps the merchants ask for (captcha, OTP, payment gateway, delivery area and
 * slot), ending on the confirmation.
 */
public class CheckoutActivity extends BaseActivity implements OtpDialog.OtpCallback {

    Handler handler = new Handler();
    /**
     * It is non-null only while the payment page is open, and onResume uses it to tell a return
     * from that page apart from any other resume.
     */
    private Timer paymentTimer;
    /**
     * Each place-order response replaces this list, so later per-merchant requests use the ids and
     * tokens the server last returned.
     */
    private ArrayList<MerchantOrder> merchantOrders;
    private ShopperAddress address;
    private PaymentMode paymentMode;
    /**
     * The payment login dialog sets these through setCredentials, and every later place-order
     * request sends them.
     */
    private String email;
    private String password;
    /**
     * This names the merchant whose order reached stage 7. It is set when the delivery step
     * begins, and all area and slot requests go out under it.
     */
    private String areaMerchant;
    private RecyclerView checkoutList;
    private CaptchaDialog captchaDialog;
    private DeliveryAvailabilityDialog deliveryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.btn_checkout);

        merchantOrders = getIntent().getParcelableArrayListExtra("merchantOrders");
        address = getIntent().getParcelableExtra("address");
        CheckoutAdapter checkoutAdapter = new CheckoutAdapter();
        checkoutList = findViewById(R.id.lstCheckout);
        checkoutList.setLayoutManager(new LinearLayoutManager(this));
        checkoutList.setAdapter(checkoutAdapter);
        checkoutAdapter.setData(merchantOrders, address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the payment gateway: the orders are placed again to finish them.
        if (paymentTimer != null) {
            paymentTimer.cancel();
            paymentTimer = null;
            placeOrder();
        }
    }

    public void selectPaymentMode(PaymentMode mode) {
        paymentMode = mode;
        // Only the mode with this code opens a login dialog; any other mode is just remembered for
        // the next placeOrder.
        if ("paytm".equalsIgnoreCase(mode.getCode())) {
            PaymentLoginDialog dialog = new PaymentLoginDialog();
            Bundle args = new Bundle();
            args.putParcelable("paymentMode", mode);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "PaymentLogin");
        }
    }

    public void setCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public void handlePlaceOrder(View view) {
        placeOrder();
    }

    private void placeOrder() {
        findViewById(R.id.prgCheckout).setVisibility(View.VISIBLE);
        ServiceReq req = new ServiceReq(10);
        req.setOrders(merchantOrders);
        req.setAddress(address);
        // The payment mode is null when none has been chosen yet.
        req.setPaymentMode(paymentMode != null ? paymentMode.getCode() : null);
        req.setEmail(email);
        req.setPassword(password);
        send(req);
    }

    private void send(ServiceReq req) {
        Intent intent = new Intent(this, APIService.class);
        intent.putExtra("req", req);
        startService(intent);
    }

    /**
     * A request about one merchant's order, under that order's own id and token.
     */
    private ServiceReq orderRequest(int code, String merchant) {
        ServiceReq req = new ServiceReq(code);
        req.setShopperId(session.getShopperId());
        req.setMerchantName(merchant);
        // The loop has no break, so if two orders share a merchant the last one's id and token
        // win; with no match the request goes out without them.
        for (MerchantOrder order : merchantOrders) {
            if (order.getMerchant().equals(merchant)) {
                req.setOrderId(order.getOrderId());
                req.setAccessToken(order.getAccessToken());
            }
        }
        return req;
    }

    public void applyCoupon(String merchant, String coupon) {
        // The reply to code 29 is handled together with code 33: an error shows a toast, and
        // success refreshes the totals.
        ServiceReq req = orderRequest(29, merchant);
        req.setCoupon(coupon);
        req.setAddress(address);
        send(req);
    }

    public void deleteCoupon(Coupon coupon) {
        ServiceReq req = orderRequest(33, coupon.getMerchant());
        // The coupon's own order id and token override the ones found by merchant name.
        req.setOrderId(coupon.getOrderId());
        req.setAccessToken(coupon.getAccessToken());
        req.setCoupon(coupon.getCouponCode());
        send(req);
    }

    public void refreshCaptcha(int position, String merchantName) {
        send(orderRequest(34, merchantName));
    }

    public void submitCaptcha(HashMap<String, String> answers) {
        // The same answer map goes on every order before the orders are placed again.
        for (MerchantOrder order : merchantOrders) {
            order.setCaptchaResp(answers);
        }
        placeOrder();
    }

    @Override
    public void onOtpsEntered(HashMap<String, String> results) {
        for (MerchantOrder order : merchantOrders) {
            order.setOtpResp(results);
        }
        placeOrder();
    }

    /**
     * Looks up the delivery areas matching what the user types.
     */
    public void searchDeliveryAreas(String query) {
        // This relies on areaMerchant, which is set only after a place-order reply with error 10.
        ServiceReq req = orderRequest(56, areaMerchant);
        req.setSearchQuery(query);
        send(req);
    }

    public void setDeliveryArea(DeliveryArea area) {
        // A map with one entry, keyed by the merchant name.
        HashMap<String, DeliveryArea> merchantArea = new HashMap<>();
        merchantArea.put(areaMerchant, area);
        ServiceReq req = orderRequest(57, areaMerchant);
        req.setMerchantDeliveryArea(merchantArea);
        send(req);
    }

    public void selectDeliverySlot(Slot slot) {
        ServiceReq req = orderRequest(59, areaMerchant);
        req.setSlot(slot);
        send(req);
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        switch (resp.getRespCode()) {
            case 10:
                findViewById(R.id.prgCheckout).setVisibility(View.GONE);
                // The server's copy replaces the local list before the error code is read, so
                // stages, ids and tokens are current for whichever step follows.
                merchantOrders = resp.getMerchantOrders();
                handlePlaceOrderResponse(resp);
                break;
            case 29:
            case 33:
                // Any non-zero error code is reported as an invalid coupon, for adding and
                // removing alike.
                if (resp.getErrCode() != 0) {
                    Toast.makeText(this, R.string.err_enter_valid_coupon, Toast.LENGTH_SHORT).show();
                } else if (resp.getOrderResponse() != null && resp.getOrderResponse().getUniversalOrder() != null) {
                    updateOrders(resp.getOrderResponse().getUniversalOrder().getMerchantOrders());
                }
                break;
            case 34:
                // It is null if no captcha dialog has been opened, and then the reply is dropped.
                if (captchaDialog != null) {
                    captchaDialog.onCaptchaLoaded(resp.getCaptchaResponse());
                }
                break;
            case 56:
                if (deliveryDialog != null && resp.getDeliveryAreaListResponse() != null) {
                    deliveryDialog.loadAreas(resp.getDeliveryAreaListResponse().getArea_list());
                }
                break;
            case 57:
                // Once an area is set, placing is tried again; the server may then reply with
                // error 11 to ask for a slot.
                placeOrder();
                break;
            case 58:
                if (resp.getDeliverySlotsResponse() != null) {
                    // The delivery dialog is opened if it is not showing already, and only then
                    // handed the slots.
                    showDeliveryDialog();
                    deliveryDialog.loadSlots(resp.getDeliverySlotsResponse().getDeliverySlots());
                }
                break;
            case 59:
                // The dialog is expected to be open from the area or slot step. It is cleared
                // afterwards, so a later delivery step opens a fresh one.
                deliveryDialog.dismissAllowingStateLoss();
                deliveryDialog = null;
                placeOrder();
                break;
        }
    }

    /**
     * Takes the totals and coupons the server now has for each merchant order.
     */
    private void updateOrders(List<MerchantOrder> serverOrders) {
        // Orders are matched by merchant name. A server order with no local match is ignored, and
        // local fields not copied here keep their values.
        for (MerchantOrder serverOrder : serverOrders) {
            for (MerchantOrder order : merchantOrders) {
                if (order.getMerchant().equals(serverOrder.getMerchant())) {
                    order.setOrderValue(serverOrder.getOrderValue());
                    order.setDiscount(serverOrder.getDiscount());
                    order.setSavingsTotal(serverOrder.getSavingsTotal());
                    order.setOrderTotal(serverOrder.getOrderTotal());
                    order.setCoupons(serverOrder.getCoupons());
                }
            }
        }
        // The checkout list is redrawn after the totals and coupons change.
        checkoutList.getAdapter().notifyDataSetChanged();
    }

    private void handlePlaceOrderResponse(ServiceResp resp) {
        // The error code picks the step: 0 checks for the confirmation, 4 opens a captcha, 8 an
        // OTP dialog, 9 the payment page, 10 the delivery area and 11 asks for slots. Anything
        // else shows a message.
        switch (resp.getErrCode()) {
            case 0:
                showConfirmation();
                break;
            case 4:
                captchaDialog = new CaptchaDialog();
                Bundle captchaArgs = new Bundle();
                captchaArgs.putParcelableArrayList("captchas", resp.getOrderResponse().getMerchantCaptchas());
                // Both the captcha and OTP dialogs start at position 0, the first merchant's
                // challenge.
                captchaArgs.putInt("pos", 0);
                captchaDialog.setArguments(captchaArgs);
                captchaDialog.show(getSupportFragmentManager(), "Captcha");
                break;
            case 8:
                OtpDialog otpDialog = new OtpDialog();
                Bundle otpArgs = new Bundle();
                otpArgs.putParcelableArray("otps", resp.getOrderResponse().getMerchantOTPs());
                otpArgs.putInt("pos", 0);
                otpDialog.setArguments(otpArgs);
                otpDialog.show(getSupportFragmentManager(), "OTP");
                break;
            case 9:
                // Only the first gateway request is opened.
                PaymentGatewayReq gateway = resp.getOrderResponse().getPaymentGatewayRequests().get(0);
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url", gateway.getAction());
                intent.putExtra("title", gateway.getGateway());
                startActivity(intent);
                paymentTimer = new Timer();
                // The task runs at once and then every 5000 ms until onResume cancels it when the
                // user comes back from the payment page.
                paymentTimer.schedule(new PollingTask(this), 0, 5000);
                break;
            case 10:
                // The loop has no break, so with several orders at stage 7 the last one becomes
                // areaMerchant; with none, the field keeps its old value.
                for (MerchantOrder order : merchantOrders) {
                    if (order.getStage() == 7) {
                        areaMerchant = order.getMerchant();
                    }
                }
                showDeliveryDialog();
                break;
            case 11:
                // This asks for areaMerchant's slot list, and the reply with code 58 opens the
                // delivery dialog.
                send(orderRequest(58, areaMerchant));
                break;
            default:
                // The server's message is used when present; otherwise a generic processing error
                // is shown.
                String message = resp.getOrderResponse() != null ? resp.getOrderResponse().getMessage() : null;
                Toast.makeText(this, message != null ? message : getString(R.string.tst_err_processing), Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void showDeliveryDialog() {
        // The null check lets repeated area and slot steps reuse one open dialog.
        if (deliveryDialog == null) {
            deliveryDialog = new DeliveryAvailabilityDialog();
            deliveryDialog.show(getSupportFragmentManager(), "Delivery");
            // The show transaction runs right away, so the dialog exists before loadAreas or
            // loadSlots is called on it.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Every order is placed: the confirmation lists them.
     */
    private void showConfirmation() {
        for (MerchantOrder order : merchantOrders) {
            // If any order is not at stage 3 yet, placeOrder runs again instead of the
            // confirmation, so an error code of 0 alone does not end checkout.
            if (order.getStage() != 3) {
                placeOrder();
                return;
            }
        }
        getSupportActionBar().setTitle(R.string.ttl_order_placed);
        findViewById(R.id.btnPlaceOrder).setVisibility(View.GONE);
        CheckoutItemsAdapter itemsAdapter = new CheckoutItemsAdapter(merchantOrders, paymentMode, this);
        itemsAdapter.setAddress(address);
        // Swapping the adapter replaces the checkout rows with the items list built from the final
        // orders.
        checkoutList.setAdapter(itemsAdapter);
    }
}
