package com.calvetec.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.AppVersion;
import com.calvetec.app.pojo.InstalledApp;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Bazaar Application Context class holds in-memory objects for application lifespan.
 */
public class BazaarApplication extends Application {

    // Hold in-memory objects
    public AppSession store = AppSession.getInstance();

    /**
     * Initialize application and loading
     */
    @Override
    public void onCreate() {
        // Runs only once per process; everything below depends on the application context being
        // ready, so it must follow super.onCreate().
        super.onCreate();

        // Initialize Crashlytics
        Fabric.with(this, new Crashlytics());

        // Create a notification channel to show notifications on Oreo and forward
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26. Creating a channel whose id already
            // exists on every start leaves the user's settings for it unchanged.
            createNotificationChannel();
        }

        // App store variable for later
        DisplayMetrics dMetrics = getResources().getDisplayMetrics();
        // scaledDensity includes the user's font-size setting, so it can differ from the plain
        // screen density.
        store.setDensity(dMetrics.scaledDensity);

        // Runs off the main thread. Session fields it fills may still be unset when the first
        // screen reads them.
        new InitTask(this).execute();

        // Push messaging topic
        FirebaseMessaging.getInstance().subscribeToTopic("bazaar-pushmessages");
    }

    /**
     * Logs the application termination
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this log is rarely written.
        Crashlytics.log("App terminated");

        super.onTerminate();
    }

    /**
     * Loads the session data in the background
     */
    class InitTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public InitTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Load the application version and the advertisement ID
            try {
                // The version is loaded first, so a failing ad id lookup cannot leave it unset.
                store.setAppVersion(buildAppVersion(getApplicationContext()));

                // getAdvertisingIdInfo must not run on the main thread.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BazaarApplication.this);
                store.setAdvertisingId(adInfo.getId());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            // Load the device id
            store.getDeviceId();

            BazaarDao dao = new BazaarDao();
            SQLiteDatabase db = store.getDatabase(context);

            // Clear header provided session
            store.setOrderId(null);

            // Pre-load the saved data into the session
            store.setMerchants(dao.getMerchants(db));
            store.setCategories(dao.getFeaturedCategories(db));
            store.setCategoryTree(dao.getCategories(db));
            store.setFavoriteIds(dao.getWishList(db));
            store.setRecentSearches(dao.getSearchHistory(db));
            store.setRecentlyViewed(dao.getRecentlyViewed(db));

            // Remove any expired tokens at the start
            dao.clearStaleOrderTokens(db);

            // Lastly load all the sharing targets
            List<ResolveInfo> infoList = AppUtils.queryShareTargets("text/plain", context);
            // A null target list still yields an empty list, so the session never receives null
            // installed apps from here.
            List<InstalledApp> installedList;
            if (infoList != null) {
                PackageManager packageManager = context.getPackageManager();
                installedList = new ArrayList<>();
                for (ResolveInfo resolveInfo : infoList) {
                    InstalledApp installedApp = new InstalledApp();
                    installedApp.setPackageName(resolveInfo.activityInfo.packageName);
                    installedApp.setAppName(resolveInfo.loadLabel(packageManager).toString());
                    installedApp.setIcon(resolveInfo.loadIcon(packageManager));
                    installedList.add(installedApp);
                }
            } else {
                installedList = new ArrayList<>();
            }
            store.setInstalledApps(installedList);

            return null;
        }
    }

    /**
     * Create AppVersion
     */
    private AppVersion buildAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // A NameNotFoundException propagates to InitTask, where it is logged and the latest
        // version stays unset.
        PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        AppVersion appVersion = new AppVersion();
        appVersion.setVersionCode(pInfo.versionName);
        appVersion.setVersionNumber(pInfo.versionCode);

        return appVersion;
    }

    /**
     * Notification Channel for all push messaging notifications on 8+ and above.
     *
     * @return the channel id
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String NOTIFICATION_CHANNEL_ID = "Bazaar_Channel";
        String channelName = "Bazaar";
        // IMPORTANCE_DEFAULT makes sound but does not peek on screen. Once the channel exists, its
        // importance is left to the user.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);

        // Set the lockscreen visibility to PRIVATE
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        return NOTIFICATION_CHANNEL_ID;
    }
}
