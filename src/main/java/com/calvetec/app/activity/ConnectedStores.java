/*
 * Lists merchants a shopper can link to their account and runs the linking flow through background
 * APIService requests whose results come back as ServiceResp events. On creation it asks for the
 * already connected merchants (request 44) and fills the adapter with eligible session merchants;
 * the reply then marks which names are connected. connectMerchant sends request 49 with typed
 * credentials, and a reply that needs an OTP opens OtpDialog, whose onOtpsEntered callback sends
 * request 60. A shared loadingDialog covers each connect or OTP request and is dismissed by its
 * reply, and pending credentials are cleared once a connection succeeds.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.adapter.ConnectedStoresAdapter;
import com.calvetec.app.dialog.OtpDialog;
import com.calvetec.app.pojo.Credentials;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOTP;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.OrderResponse;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.service.APIService;
import com.calvetec.app.util.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ConnectedStores extends BaseActivity implements OtpDialog.OtpCallback {
    private ConnectedStoresAdapter merchantAdapter;
    /**
     * Credentials carried into the next connect dialog; prefillCredentials copies them into the
     * fields when non-null and refreshListState clears both.
     */
    String pendingLogonId;
    String pendingPassword;
    /**
     * Text field wrappers of the most recently shown connect dialog, reassigned each time
     * showConnectDialog runs; prefillCredentials needs them set before it is called.
     */
    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    /**
     * Progress dialog from showConnectingDialog; the replies to requests 49 and 60 dismiss it, and
     * each new connect or OTP request replaces the reference.
     */
    MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_stores);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mToolbarBar = getSupportActionBar();
        mToolbarBar.setDisplayHomeAsUpEnabled(true);

        // The adapter is created before the session merchants are filtered, because the filter
        // asks it which merchants are already connected.
        this.merchantAdapter = new ConnectedStoresAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.lstConnShps);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.merchantAdapter);
        // The progress view stays up until the reply to request 44 arrives in
        // onAPIRequestComplete.
        showProgress();
        requestConnectedMerchants();

        //Show other merchant in the list subsequently.
        ArrayList<Merchant> mSortedMerchants = new ArrayList<>();
        SimpleArrayMap<String, Merchant> mMerchants = session.getMerchants();
        // Keeps a session merchant only if its country is IN (ignoring case), the adapter does not
        // report it connected and its checkout mode is native; a merchant with a null or empty
        // country is skipped.
        for (int i = 0; i < mMerchants.size(); i++) {
            Merchant merchant = mMerchants.valueAt(i);
            if (merchant.getCountry() != null && !merchant.getCountry().isEmpty()) {
                if (merchant.getCountry().equalsIgnoreCase("IN")) {
                    if (!this.merchantAdapter.isConnected(merchant)) {
                        if ("native".equalsIgnoreCase(merchant.getCheckoutMode())) {
                            mSortedMerchants.add(merchant);
                        }
                    }
                }
            }
        }
        // Sorts by Merchant's natural ordering, so Merchant has to be Comparable.
        Collections.sort(mSortedMerchants);
        merchantAdapter.setMerchants(mSortedMerchants);

        AppUtils.sendMiraEvent(AppUtils.createMiraEvent("VIEW_CONNECTED_MERCHANTS_SCREEN"), ConnectedStores.this);
    }

    private void showListEmpty() {
        findViewById(R.id.prgConnShps).setVisibility(View.GONE);
        findViewById(R.id.lstConnShps).setVisibility(View.VISIBLE);
    }

    private void showListContent() {
        findViewById(R.id.prgConnShps).setVisibility(View.GONE);
        findViewById(R.id.lstConnShps).setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        findViewById(R.id.prgConnShps).setVisibility(View.VISIBLE);
        findViewById(R.id.lstConnShps).setVisibility(View.GONE);
    }

    /**
     * The result does not come back from this call; APIService runs the request and the answer
     * arrives in onAPIRequestComplete under response code 44.
     */
    private void requestConnectedMerchants() {
        Intent srvIntent = new Intent(ConnectedStores.this, APIService.class);
        ServiceReq req = new ServiceReq(44);
        req.setAccessToken(session.getToken());
        req.setShopperId(session.getShopperId());
        srvIntent.putExtra("req", req);
        startService(srvIntent);
    }

    /**
     * Receives each ServiceResp posted on the Otto bus and branches on its response code, which
     * matches the number given to ServiceReq in this class; unhandled codes fall to default and
     * are ignored.
     */
    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(final ServiceResp s) {
        final int reqType = s.getRespCode();
        switch (reqType) {
            case 44: // connected merchants list
                Merchant[] merchants = s.getMerchants();
                // A null or empty reply leaves the adapter's connected names untouched.
                if (merchants == null || merchants.length == 0) {
                    showListEmpty();
                } else {
                    // Only names are handed to the adapter, so connected state is tracked by
                    // merchant name.
                    ArrayList<String> merchantNames = new ArrayList<>();
                    for (Merchant merchant : merchants) {
                        merchantNames.add(merchant.getName());
                    }
                    this.merchantAdapter.setConnectedNames(merchantNames);
                    showListContent();
                }
                break;

            case 49: // connect merchant with credentials
                if(loadingDialog != null)
                    loadingDialog.dismiss();

                if (s.isAuthSuccess()) {
                    // On success the first merchant in the reply is the one just connected.
                    Merchant merchant = s.getMerchants()[0];
                    if(merchant != null) {
                        this.merchantAdapter.addConnectedName(merchant.getName());
                        refreshListState();
                        Toast.makeText(this, R.string.txt_merchant_connected, Toast.LENGTH_SHORT).show();

                        MiraEvent event = AppUtils.createMiraEvent("MERCHANT_CONNECTED");
                        event.setMerchant(merchant.getName());
                        AppUtils.sendMiraEvent(event, ConnectedStores.this);
                    }
                } else {
                    // On failure the server message is shown if present; when an OTP is required
                    // the dialog is built for the first merchant in the reply with otpRequired
                    // set.
                    if(s.getMessage() != null )
                        Toast.makeText(this,  s.getMessage(), Toast.LENGTH_LONG).show();

                    if(s.isOtpRequired()){
                        MerchantOTP otp = new MerchantOTP();
                        otp.setOtpRequired(true);
                        otp.setMerchant(s.getMerchants()[0].getName());
                        showOtpDialog(otp);
                    }

                }
                break;

            case 60: // merchant OTPs submitted
                if(loadingDialog != null)
                    loadingDialog.dismiss();

                OrderResponse orderResponse = s.getOrderResponse();
                // A null order response counts as failure: the user sees the incorrect-OTP toast
                // and the OTP dialog reopens for the same merchant without otpRequired set, so
                // each failed submission asks again.
                if(orderResponse != null && orderResponse.isSuccess()){
                    //Success.
                    this.merchantAdapter.addConnectedName(s.getMerchants()[0].getName());
                    refreshListState();
                    Toast.makeText(this, R.string.txt_merchant_connected, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, R.string.txt_incorrect_otp, Toast.LENGTH_SHORT).show();
                    MerchantOTP otp = new MerchantOTP();
                    otp.setMerchant(s.getMerchants()[0].getName());
                    showOtpDialog(otp);
                }

                break;

            case 45: // merchant removed
                Toast.makeText(this, R.string.txt_merchant_removed, Toast.LENGTH_SHORT).show();
                // The removal toast shows on every reply; the list state changes only when the
                // adapter is left with no items.
                if(merchantAdapter.getItemCount() == 0){
                    showListEmpty();
                }
                break;

            default: break;
        }
    }

    public void removeMerchant(Merchant merchant){
        // Sends request 45 only when a shopper is logged in; otherwise nothing is sent and no
        // reply comes.
        if(session.getShopper() != null){
            //User logged in.
            Intent srvIntent = new Intent(this, APIService.class);
            ServiceReq req = new ServiceReq(45);
            req.setMerchantName(merchant.getName());
            req.setShopperId(session.getShopperId());
            req.setAccessToken(session.getToken());
            srvIntent.putExtra("req", req);
            startService(srvIntent);
        }
    }

    /**
     * Runs after a successful connection; clearing the pending credentials keeps them out of the
     * next connect dialog.
     */
    public void refreshListState() {
        pendingLogonId = null;
        pendingPassword = null;
        if (this.merchantAdapter.getItemCount() > 0) {
            showListContent();
        } else {
            showListEmpty();
        }
    }

    public void showConnectDialog(final Merchant merchant) {
        if (merchant != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.customView(R.layout.dialog_add_connected_shop, false);
            StringBuilder connectText = new StringBuilder()
                    .append("Connect to ")
                    .append(AppUtils.capitalize(merchant.getName()));

            builder.title(connectText.toString());
            builder.positiveText(R.string.lbl_connect);
            // With auto-dismiss off, pressing a button does not close the dialog by itself;
            // closing is left to the positive and negative listeners.
            builder.autoDismiss(false);
            builder.negativeText(android.R.string.cancel);
            builder.onPositive(new LoginDialogListener(this, merchant));
            builder.onNegative(new DialogCancelListener(this));
            builder.cancelListener(new StoresCancelListener(this));

            // The custom view exists only after show(), so the field lookups come after it.
            MaterialDialog dialog = builder.show();
            View view = dialog.getCustomView();
            emailLayout = view.findViewById(R.id.wrpEmail);
            passwordLayout = view.findViewById(R.id.wrpPassword);
            // Mobile-number logins that need no password hide the password field.
            if(merchant.isLoginUsingMobile() && !merchant.isMobilePasswordRequired()){
                passwordLayout.setVisibility(View.GONE);
            }

            // bindMerchantHeader looks up both layouts again from the same view and sets their
            // hints, then prefillCredentials fills them.
            bindMerchantHeader(view, merchant);
            prefillCredentials(merchant);
        }
    }

    public void connectMerchant(String logonId, String password, Merchant merchant) {
        // The progress dialog is shown before the request starts, so loadingDialog is already set
        // when the reply for code 49 dismisses it.
        showConnectingDialog();
        Credentials creds = new Credentials();
        creds.setLogonId(logonId);
        creds.setPassword(password);
        Intent srvIntent = new Intent(ConnectedStores.this, APIService.class);
        ServiceReq req = new ServiceReq(49);
        req.setAccessToken(session.getToken());
        req.setShopperId(session.getShopperId());
        req.setMerchantName(merchant.getName());
        req.setCredentials(creds);
        srvIntent.putExtra("req", req);
        startService(srvIntent);
    }

    private void showConnectingDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.txt_connecting_merchant);
        // Not cancelable and indeterminate, so the user waits until a reply dismisses it.
        builder.cancelable(false);
        builder.progress(true, 0);
        loadingDialog = builder.show();
    }

    public void prefillCredentials(Merchant merchant) {
        // Mobile logins switch the id field to phone input. A pending logon id wins; without one,
        // an email login is prefilled with the shopper's own logon id and a mobile login stays
        // empty, e.g. a mobile login with no pending id gives an empty phone field.
        if (merchant.isLoginUsingMobile()) {
            emailLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (pendingLogonId != null) {
            emailLayout.getEditText().setText(pendingLogonId);
        } else if (!merchant.isLoginUsingMobile()) {
            emailLayout.getEditText().setText(session.getShopper().getLogonId());
        }
        if (this.pendingPassword != null) {
            passwordLayout.getEditText().setText(this.pendingPassword);
        }
    }

    public void bindMerchantHeader(View view, Merchant merchant) {
        // The logo is loaded only for a non-empty URL string; otherwise the image view keeps its
        // layout default.
        if (merchant.getLogo() != null && !merchant.getLogo().isEmpty()) {
            GlideHelper.getRequestManager(getApplicationContext())
                    .load(merchant.getLogo()).into((ImageView) view.findViewById(R.id.merchant_iv));
        }

        TextView nameTv = view.findViewById(R.id.merchant_name_tv);
        nameTv.setText(merchant.getName());

        emailLayout = view.findViewById(R.id.wrpEmail);
        passwordLayout = view.findViewById(R.id.wrpPassword);
        String heading = merchant.getName();
        // Uppercases only the first character and assumes a non-empty name; for example shop
        // becomes Shop, giving the hints Your Shop login Id and Your Shop password.
        String titleCasedHeading = heading.substring(0, 1).toUpperCase() + heading.substring(1);
        emailLayout.setHint("Your " + titleCasedHeading + " login Id");
        passwordLayout.setHint("Your " + titleCasedHeading + " password");
    }

    private void showOtpDialog(MerchantOTP otp) {
        // OtpDialog reads an array under the key otps, so the single entry is wrapped in a
        // one-element array.
        MerchantOTP[] otpList = {otp};
        OtpDialog otpDialog = new OtpDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("otps", otpList);
        otpDialog.setArguments(bundle);
        otpDialog.show(getSupportFragmentManager(), "OTPFragmentDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOtpsEntered(HashMap<String, String> otpList) {
        // The OTP map goes out as request 60 with the access token; its reply is handled by case
        // 60, which dismisses this progress dialog.
        showConnectingDialog();
        Intent srvIntent = new Intent(this, APIService.class);
        ServiceReq req = new ServiceReq(60);
        req.setOtpList(otpList);
        req.setAccessToken(session.getToken());
        req.setValut(true);
        srvIntent.putExtra("req", req);
        startService(srvIntent);
    }
}
