package com.google.android.gms.auth.api.signin;

import android.app.Activity;

/**
 * Stand-in for Google Sign-In's entry point: getClient(activity, options) gives the client.
 */
public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
