package com.google.android.gms.auth.api.signin;

import android.app.Activity;

/**
 * Stand-in for Google Sign-In's entry point, under its obfuscated name: a(activity, options)
 * gives the client.
 */
public class a_2 {

    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2();
    }
}
