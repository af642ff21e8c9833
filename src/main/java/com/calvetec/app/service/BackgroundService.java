/*
 * Runs queued background work through JobIntentService: enqueue submits an Intent under job id
 * 1000, and onHandleWork reads a ServiceReq from its "req" extra, acting only on request code 3.
 * For that code, the FCM token is registered with the backend and, only if that succeeds, the
 * token and the current app version code are saved to private preferences.
 */
package com.calvetec.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.calvetec.app.pojo.ServiceReq;

public class BackgroundService extends JobIntentService {

    static void enqueue(Context context, Intent work) {
        enqueueWork(context, BackgroundService.class, 1000, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("req")) {
            ServiceReq req = (ServiceReq) intent.getExtras().get("req");

            // request code 3 registers the FCM token
            if (req.getReqCode() == 3) {
                registerToken(req.getFcmToken());
            }
        }
    }

    private void registerToken(String newToken) {
        ApiConnector client = new ApiConnector();
        AppSession session = AppSession.getInstance();
        String deviceId = session.getDeviceId();
        // The device id doubles as the shopper id until the session holds a shopper.
        String shopperId = deviceId;
        if (session.getShopper() != null)
            shopperId = session.getShopperId();
        if (client.registerDevice(newToken, deviceId, shopperId)) {
            SharedPreferences prefs = getSharedPreferences("SHOPALYST_PRIVATE", Context.MODE_PRIVATE);
            int appVersion = AppUtils.getVersionCode(this);

            // store in preferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", newToken);
            editor.putInt("appVersion", appVersion);
            // commit writes synchronously, which is acceptable here because onHandleWork already
            // runs off the main thread.
            editor.commit();
        }
    }
}
