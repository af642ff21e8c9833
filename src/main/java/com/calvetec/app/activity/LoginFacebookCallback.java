/*
 * Facebook login callback for LoginActivity. On success it requires the email permission. It then
 * starts a Graph request for the user's picture and immediately asks the activity to log in with
 * the Facebook token.
 */
package com.calvetec.app.activity;

import android.widget.Toast;

import com.calvetec.app.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

import java.util.Set;

class LoginFacebookCallback implements FacebookCallback<LoginResult> {

    final LoginActivity activity;

    LoginFacebookCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        AccessToken facebookToken = AccessToken.getCurrentAccessToken();
        String socialToken = facebookToken.getToken();
        Set<String> perms = facebookToken.getPermissions();

        // A null permission set is treated the same as one without "email": only a toast is shown
        // and no login is attempted.
        if ((perms == null || (!perms.contains("email")))) {
            Toast.makeText(activity, R.string.tst_provide_email_perm, Toast.LENGTH_SHORT).show();
        } else {
            String user = facebookToken.getUserId();
            // The Graph path is the user id followed by /picture. PictureRequestCallback later
            // turns this path into the avatar URL.
            String fetchUrl = "/" + user + "/picture";

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                    fetchUrl,
                    null,
                    HttpMethod.GET,
                    new PictureRequestCallback(this));
            // executeAsync does not wait for the response, so requestSocialLogin runs before
            // avatarUrl has been set.
            request.executeAsync();

            activity.requestSocialLogin(socialToken, "facebook");
        }


    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
