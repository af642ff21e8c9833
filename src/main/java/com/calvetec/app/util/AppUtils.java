/*
 * Static helpers for formatting numbers, validating email and phone input, reading package data,
 * launching store, share and Pinterest intents, and building and dispatching analytics events and
 * API service requests. createMiraEvent fills event time, action, campaign and client id from the
 * AppSession singleton, and sendMiraEvent routes the event to MiraService when NetworkUtils
 * reports a network and to MiraEventLogTask otherwise. createPriceAlert and requestStockAlert read
 * the shopper from the session and start APIService with a ServiceReq extra, so a Shopper must be
 * set first.
 */
package com.calvetec.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.app.R;
import com.calvetec.app.task.MiraEventLogTask;
import com.calvetec.app.pojo.InstalledApp;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.service.APIService;
import com.calvetec.app.service.MiraService;
import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Utility class for common tasks
 *
 */
public class AppUtils {

    /**
     * Rounds to whole number
     */
    public static String formatWholeNumber(float num) {
        // DecimalFormat rounds half-even and uses the default locale's grouping separator, so
        // 1234.6f gives "1,235", 2.5f gives "2" and 3.5f gives "4".
        return new DecimalFormat("#,##0").format(num);
    }

    /**
     * format price with thousand and decimal separators
     */
    public static String formatPrice(float price) {
        // Always two decimals with grouping, for example 1234.5f gives "1,234.50" and 0f gives
        // "0.00".
        return new DecimalFormat("#,##0.00").format(price);
    }

    /**
     * Validates email address
     */
    public static boolean isValidEmail(final String email) {
        // Null and blank input are rejected first, which also keeps the charAt(0) below from
        // throwing on an empty string.
        if (email == null || email.trim().length() == 0) {
            return false;
        }
        // A leading dash, dot or underscore is refused even where the platform pattern alone would
        // accept it.
        if (email.charAt(0) == '-' || email.charAt(0) == '.' || email.charAt(0) == '_') {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Checks if mobile number has ten digits
     */
    public static boolean isTenDigits(String number) {
        // The value is trimmed before each check, so " 9876543210 " passes, "98765 43210" fails on
        // length 11 and "98765-4321" fails the digits-only match.
        if (number == null || number.trim().length() == 0) {
            return false;
        } else if (number.trim().length() != 10) {
            return false;
        } else {
            return number.trim().matches("[0-9]+");
        }
    }

    /**
     * Gets the current app version code
     */
    public static int getVersionCode(Context context) {
        PackageInfo pInfo;
        try {
            // The app's own package is always installed, so NameNotFoundException is not expected
            // and is rethrown unchecked instead of being returned as a sentinel.
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not get package name: " + e);
        }
        return pInfo.versionCode;
    }


    /**
     * Gets the current app version name
     */
    public static String getVersionName(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not get package name: " + e);
        }
        return pInfo.versionName;
    }

    /**
     * Open up the app store page for this app
     */
    public static void openInAppStore(Context context) {
        // With no app able to handle the market scheme, startActivity throws and the catch shows a
        // toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri
                .parse("market://details?id=com.calvetec.app"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.tst_unable_connect_appstore,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open native share dialog
     */
    public static void shareApp(Context context) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.calvetec.app");
        // Unlike openInAppStore this call is not wrapped in a try, so a failure to start the
        // chooser reaches the caller.
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * Log mira event, through the service when the network is available,
     * otherwise through a background task
     */
    public static void sendMiraEvent(MiraEvent miraEvent, Context context) {
        // The network check only picks the transport; the same event object goes to either the
        // service or the background task.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent miraLog = new Intent(context, MiraService.class);
            // putExtra with a MiraEvent compiles only because the event type is Parcelable or
            // Serializable.
            miraLog.putExtra("miraReq", miraEvent);
            context.startService(miraLog);
        } else {
            new MiraEventLogTask(context).execute(miraEvent);
        }
    }

    /**
     * Creates an {@link MiraEvent}
     */
    public static MiraEvent createMiraEvent(String event) {
        MiraEvent miraEvent = new MiraEvent();
        AppSession appSession = AppSession.getInstance();
        Calendar calendar = Calendar.getInstance();
        miraEvent.setEventTime(calendar.getTimeInMillis());
        miraEvent.setActionId(event);
        // A null campaign id leaves the event's campaign field at whatever the new MiraEvent
        // holds.
        if (appSession.getCampaignId() != null) {
            miraEvent.setCampaignId(appSession.getCampaignId());
        }

        // The test is on the Shopper object while the value sent is the separately stored
        // shopperId; the device id is used only when no Shopper is set.
        if (appSession.getShopper() != null) {
            miraEvent.setClientId(appSession.getShopperId());
        } else {
            miraEvent.setClientId(appSession.getDeviceId());
        }

        return miraEvent;
    }

    /**
     * Runs the {@link ImageDownloader} on a new thread
     */
    public static void sendInBackground(Context context, String packageName, String imgUrl,
                                        String description) {
        // Each call starts its own unpooled thread and returns at once; the constructor takes
        // imgUrl, context, description, packageName in that order.
        Thread thread = new Thread(new ImageDownloader(imgUrl, context, description, packageName));
        thread.start();
    }

    /**
     * Shares the URL, image and description on Pinterest
     *
     * @param url
     * @param imageURl
     * @param description
     */
    public static void shareOnPinterest(String url, String imageURl, String description,
                                        Context context) {

        // Each value is passed through Uri.encode so characters in it cannot break the query
        // string, for example "a b&c" becomes "a%20b%26c".
        String pinterestIntentUrl = "https://www.pinterest.com/pin/create/button/"
                + "?url="
                + Uri.encode(url)
                + "&" + "media" + "=" + Uri.encode(imageURl)
                + "&" + "description" + "=" + Uri.encode(description);

        Intent pinterestIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(pinterestIntentUrl));

        // Pinning the package means startActivity throws ActivityNotFoundException when that app
        // is absent, and nothing here catches it.
        pinterestIntent.setPackage("com.pinterest");
        context.startActivity(pinterestIntent);
    }

    /**
     * Calls service to request app for stock alert
     *
     * @param context    The activity
     * @param productId  The product productId
     * @param sku_id The optional variant productId
     */
    public static void requestStockAlert(@NonNull Context context,
                                         @NonNull String productId,
                                         @Nullable String sku_id) {
        AppSession session = AppSession.getInstance();
        Intent intent = new Intent(context, APIService.class);
        ServiceReq req = new ServiceReq(54);
        req.setShopperId(session.getShopperId());
        req.setProductId(productId);
        // getShopper() must be non-null here or this line throws NullPointerException before the
        // request is sent.
        req.setEmail(session.getShopper().getLogonId());
        // A null sku leaves the request without a sku, alerting on the product as a whole.
        if (sku_id != null) {
            req.setSkuId(sku_id);
        }
        intent.putExtra("req", req);
        // The request runs asynchronously in APIService, so the toast below appears at once
        // whatever the request's outcome.
        context.startService(intent);
        //Toast notification
        Toast.makeText(context, R.string.tst_will_alert_OOS,
                Toast.LENGTH_LONG).show();
    }

    public static String capitalize(String s) {
        // Needs a non-empty string, since substring(0, 1) throws on ""; "shirt" becomes "Shirt",
        // and the first letter is uppercased in the default locale.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Query the Share activities available
     */
    public static List<ResolveInfo> queryShareTargets(String mime, Context context) {
        PackageManager pm = context.getPackageManager();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(mime);
        // Activity resolution matches on action and MIME type, so this extra text does not change
        // which targets are returned.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Sample msg");
        return pm.queryIntentActivities(shareIntent, 0);
    }

    /**
     * For a given package name it return the installed app readable name and icon
     */
    public static InstalledApp getInstalledApp(PackageManager pm, String packageName) {
        InstalledApp app = null;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            app = new InstalledApp();
            app.setPackageName(pi.packageName);
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            Drawable icon = pm.getApplicationIcon(packageName);
            app.setIcon(icon);
            // A label that is not a plain String makes this cast throw, which the catch below logs
            // without clearing app.
            app.setAppName((String) pm.getApplicationLabel(ai));
        } catch (Exception e) {
            Crashlytics.log("GenericUtils Error checking app install for package name: " + packageName);
        }
        return app;
    }

    /**
     * Create a price alert service request and Mirelog
     */
    public static void createPriceAlert(@NonNull Context context, @NonNull String productId) {
        AppSession session = AppSession.getInstance();
        Intent intent = new Intent(context, APIService.class);
        ServiceReq request = new ServiceReq(36);
        request.setShopperId(session.getShopperId());
        request.setProductId(productId);
        // Same precondition as requestStockAlert: a Shopper must already be in the session.
        request.setEmail(session.getShopper().getLogonId());
        intent.putExtra("req", request);
        context.startService(intent);

        //send notification
        Toast.makeText(context, R.string.tst_price_alert_created,
                Toast.LENGTH_LONG).show();

        //miralog
        MiraEvent event = createMiraEvent("CREATE_PRICE_ALERT");
        // The event goes through the same network-dependent route as every other event sent by
        // sendMiraEvent.
        event.setProductId(productId);
        sendMiraEvent(event, context);
    }

    /**
     * Logs the more like event
     */
    public static void sendMoreLikeEvent(Context context, String productId,
                                         String merchant) {
        MiraEvent miraEvent = createMiraEvent("MORE_LIKE");
        miraEvent.setProductId(productId);
        miraEvent.setMerchant(merchant);
        sendMiraEvent(miraEvent, context);
    }

}
