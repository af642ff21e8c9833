/*
 * When the silent sign-in fails, it calls startSyncService on the activity held by its
 * ShopperLoadTask; the exception itself is not used.
 */
package com.calvetec.app.activity;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed silent Google sign-in of the stored shopper: the session syncs without it.
 */
class SignInFailureListener implements OnFailureListener {

    final BaseActivity.ShopperLoadTask task;

    SignInFailureListener(BaseActivity.ShopperLoadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        task.activity.startSyncService();
    }
}
