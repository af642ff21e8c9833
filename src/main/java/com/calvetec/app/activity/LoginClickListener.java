/*
 * Login button handler. It checks for network access and then starts a Facebook login asking for
 * the email and public_profile permissions.
 */
package com.calvetec.app.activity;

import android.view.View;
import android.widget.Toast;

import com.calvetec.app.R;
import com.calvetec.app.util.NetworkUtils;

import java.util.Arrays;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // With no network the click only shows a toast and returns, so no login screen is opened.
        if (!NetworkUtils.isNetworkAvailable(activity)) {

            Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // The permission list includes "email", which LoginFacebookCallback requires before it
        // continues with the social login.
        activity.facebookLoginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));

    }
}
