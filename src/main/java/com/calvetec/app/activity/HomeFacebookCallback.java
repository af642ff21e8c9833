/*
 * Facebook login callback for Home. Cancellation and errors show short toasts. A successful login
 * that includes the user_photos permission sends a request to APIService, carrying the app token,
 * the Facebook token, the shopper id and the provider.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.widget.Toast;

import com.calvetec.app.R;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.service.APIService;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.Set;

class HomeFacebookCallback implements FacebookCallback<LoginResult> {

    final Home home;

    HomeFacebookCallback(Home home) {
        this.home = home;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.home, R.string.fb_login_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this.home, R.string.fb_login_error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSuccess(LoginResult loginResult) {

        // The token is read from AccessToken.getCurrentAccessToken(), which the Facebook SDK has
        // set by the time onSuccess runs. The loginResult argument is not used.
        AccessToken facebookToken = AccessToken.getCurrentAccessToken();
        String socialToken = facebookToken.getToken();
        Set<String> perms = facebookToken.getPermissions();
        // Granting user_photos is required. Without it, no service request is sent and the user is
        // asked to allow photo access.
        if(perms != null && perms.contains("user_photos")) {
            Intent intent = new Intent(home, APIService.class);
            // The ServiceReq is built with request code 48 and carries both the app session token
            // and the Facebook token.
            ServiceReq req = new ServiceReq(48);
            req.setAccessToken(home.session.getToken());
            req.setSocialToken(socialToken);
            req.setShopperId(home.session.getShopperId());
            req.setProvider("facebook");
            intent.putExtra("req", req);
            this.home.startService(intent);
        } else {
            Toast.makeText(home, R.string.provide_photo_perm, Toast.LENGTH_SHORT).show();
        }
    }
}
