package com.calvetec.app.activity;

import android.widget.Toast;

import com.calvetec.app.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Set;

/**
 * Handles the Facebook login result for LoginActivity. Cancel and error do nothing.
 */
class LoginFacebookCallback implements com.facebook.m<com.facebook.login.D> {

    final LoginActivity activity;

    LoginFacebookCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.login.D loginResult) {

        AccessToken facebookToken = AccessToken.c();
        String socialToken = facebookToken.k();
        Set<String> perms = facebookToken.i();

        // The email grant is required. A null or missing grant shows a toast and stops.
        if ((perms == null || (!perms.contains("email")))) {
            Toast.makeText(activity, R.string.tst_provide_email_perm, Toast.LENGTH_SHORT).show();
        } else {
            String user = facebookToken.l();
            String fetchUrl = "/" + user + "/picture";

            GraphRequest request = new GraphRequest(AccessToken.c(),
                    fetchUrl,
                    null,
                    com.facebook.G.GET,
                    new PictureRequestCallback(this));
            // The picture request's callback, not this method, sets activity.avatarUrl.
            request.c();

            activity.requestSocialLogin(socialToken, "facebook");
        }


    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a(com.facebook.o error) {
    }
}
