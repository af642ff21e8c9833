package com.calvetec.app.activity;

/**
 * Facebook login of the stored shopper: the new token becomes the session's social token, then
 * the session syncs. A cancelled or failed login syncs without it.
 */
class FacebookLoginCallback implements com.facebook.m<com.facebook.login.D> {

    final BaseActivity.ShopperLoadTask task;

    FacebookLoginCallback(BaseActivity.ShopperLoadTask task) {
        this.task = task;
    }

    @Override
    public void a(com.facebook.login.D loginResult) {
        task.activity.session.setCountry(loginResult.getAccessToken().k());
        task.activity.startSyncService();
    }

    @Override
    public void onCancel() {
        task.activity.startSyncService();
    }

    @Override
    public void a(com.facebook.o error) {
        task.activity.startSyncService();
    }
}
