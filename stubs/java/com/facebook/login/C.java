package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.i;
import com.facebook.m;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * Stand-in for the Facebook login manager (a sign-in service, not available here), under its
 * obfuscated names: a() the instance, a(manager, callback) registers the callback, b(activity,
 * permissions) logs in. The login grants the permissions asked for to a local account whose
 * token is made once per install, and completes through the registered callback on the main
 * thread.
 */
public class C {

    private static final C instance = new C();
    private m<D> callback;

    public static C a() {
        return instance;
    }

    public void a(i callbackManager, m<D> callback) {
        this.callback = callback;
    }

    public void b(Activity activity, Collection<String> permissions) {
        SharedPreferences preferences = activity.getSharedPreferences("facebook_account", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        AccessToken accessToken = new AccessToken(token, "fb-" + token.substring(0, 8), new HashSet<String>(permissions));
        AccessToken.setCurrentAccessToken(accessToken);
        new Handler(Looper.getMainLooper()).post(new Complete(callback, new D(accessToken)));
    }

    static class Complete implements Runnable {
        final m<D> callback;
        final D result;

        Complete(m<D> callback, D result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.a(result);
            }
        }
    }
}
