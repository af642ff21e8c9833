package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google Sign-In client. There is no Google account here, so the silent sign-in
 * always fails.
 */
public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(null, new IllegalStateException("No signed-in Google account"));
    }
}
