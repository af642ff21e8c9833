package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * Stand-in for the Facebook login manager (a sign-in service, not available here). The login
 * grants the permissions asked for to a local account whose token is made once per install, and
 * completes through the registered callback on the main thread.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Grants every permission asked for without showing any screen; the SDK opens a login activity
     * whose result arrives through the CallbackManager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences preferences = activity.getSharedPreferences("facebook_account", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        AccessToken accessToken = new AccessToken(token, "fb-" + token.substring(0, 8), new HashSet<String>(permissions));
        AccessToken.setCurrentAccessToken(accessToken);
        new Handler(Looper.getMainLooper()).post(new Complete(callback, new LoginResult(accessToken)));
    }

    static class Complete implements Runnable {
        final FacebookCallback<LoginResult> callback;
        final LoginResult result;

        Complete(FacebookCallback<LoginResult> callback, LoginResult result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }
}
