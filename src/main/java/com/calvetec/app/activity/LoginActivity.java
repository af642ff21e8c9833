/*
 * Signs the shopper in with Facebook and then finishes any alert request that was waiting on
 * sign-in. The Facebook LoginManager reports to LoginFacebookCallback through the inherited
 * callbackManager. requestSocialLogin shows a progress dialog and starts APIService with a code-16
 * request. onAPIRequestComplete acts only on the code-16 reply: it dismisses that dialog, reads
 * the starting Intent's extras and closes the screen.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.calvetec.app.R;
import com.calvetec.app.dialog.LoginProgressDialog;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.service.APIService;
import com.calvetec.app.util.AppUtils;
import com.facebook.login.LoginManager;

/**
 * Sign-in with Facebook. A price or stock alert asked for while signed out ("call_api") is sent
 * once the shopper is signed in.
 */
public class LoginActivity extends BaseActivity {

    LoginManager facebookLoginManager;
    String avatarUrl;
    /**
     * Set by requestSocialLogin and dismissed by the response handler; it stays null if no request
     * was started in this instance, which is why the handler checks it first.
     */
    private LoginProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lbl_login);

        facebookLoginManager = LoginManager.getInstance();
        // The callback is registered with callbackManager, a field this class inherits, so
        // Facebook results routed through it reach LoginFacebookCallback.
        facebookLoginManager.registerCallback(callbackManager, new LoginFacebookCallback(this));
        findViewById(R.id.btnFacebookLogin).setOnClickListener(new LoginClickListener(this));
    }

    /**
     * Signs the shopper in on the server with the social provider's token.
     */
    void requestSocialLogin(String socialToken, String provider) {
        progressDialog = new LoginProgressDialog();
        Bundle args = new Bundle();
        // Arguments are set before show() so the dialog finds them when it is created.
        args.putInt("mode", 3);
        progressDialog.setArguments(args);
        progressDialog.show(getSupportFragmentManager(), "LoginProgress");

        Intent intent = new Intent(this, APIService.class);
        // Code 16 is the same code onAPIRequestComplete filters on; the token and provider travel
        // with it as the "req" extra.
        ServiceReq req = new ServiceReq(16);
        req.setSocialToken(socialToken);
        req.setProvider(provider);
        intent.putExtra("req", req);
        startService(intent);
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        // Replies for other request codes are ignored, so the dialog stays up until the sign-in
        // reply arrives.
        if (resp.getRespCode() != 16) {
            return;
        }
        if (progressDialog != null) {
            // dismissAllowingStateLoss does not throw if the reply lands after the activity's
            // state was saved.
            progressDialog.dismissAllowingStateLoss();
        }
        if (!resp.isAuthSuccess()) {
            Toast.makeText(this, R.string.tst_err_signup_check_cred, Toast.LENGTH_SHORT).show();
            return;
        }
        // productId may be null when no alert was asked for; it is read only in the two alert
        // cases.
        String productId = getIntent().getStringExtra("productId");
        // A missing call_api extra gives 0, which matches no case, so the screen just closes; 36
        // sends a price alert and 54 a stock alert that also needs the skuId extra.
        switch (getIntent().getIntExtra("call_api", 0)) {
            case 36:
                AppUtils.createPriceAlert(this, productId);
                break;
            case 54:
                AppUtils.requestStockAlert(this, productId, getIntent().getStringExtra("skuId"));
                break;
        }
        // Reached on every successful sign-in, alert or not; a failed sign-in returns earlier and
        // leaves the screen open for another try.
        finish();
    }
}
