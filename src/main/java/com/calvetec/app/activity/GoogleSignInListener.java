/*
 * Success listener for the Google sign-in task started by ShopperLoadTask; it reaches the session
 * and the sync start through the task's activity.
 */
package com.calvetec.app.activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A silent Google sign-in of the stored shopper: its id token becomes the session's social
 * token, then the session syncs.
 */
class GoogleSignInListener implements OnSuccessListener<GoogleSignInAccount> {

    final BaseActivity.ShopperLoadTask task;

    GoogleSignInListener(BaseActivity.ShopperLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(GoogleSignInAccount account) {
        // Only success reaches this listener, so a failed sign-in starts no sync from here.
        task.activity.session.setSocialToken(account.getIdToken());
        task.activity.startSyncService();
    }
}
