/*
 * Result callback for a Facebook login started from BaseActivity.ShopperLoadTask; it reaches the
 * session and the sync start through the task's activity. All three outcomes end in
 * startSyncService, so the sync always starts whatever the login result is.
 */
package com.calvetec.app.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Facebook login of the stored shopper: the new token becomes the session's social token, then
 * the session syncs. A cancelled or failed login syncs without it.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final BaseActivity.ShopperLoadTask task;

    FacebookLoginCallback(BaseActivity.ShopperLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Only success replaces the social token; after a cancel or an error the session keeps its
        // previous token.
        task.activity.session.setSocialToken(loginResult.getAccessToken().getToken());
        task.activity.startSyncService();
    }

    @Override
    public void onCancel() {
        task.activity.startSyncService();
    }

    @Override
    public void onError(FacebookException error) {
        task.activity.startSyncService();
    }
}
