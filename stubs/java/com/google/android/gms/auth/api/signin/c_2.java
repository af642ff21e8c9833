package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Google Sign-In client, under its obfuscated name. There is no Google account
 * here, so k(), the silent sign-in, always fails.
 */
public class c_2 {

    public b.d.a.a.f.h<GoogleSignInAccount> k() {
        return new b.d.a.a.f.h<>(null, new IllegalStateException("No signed-in Google account"));
    }
}
