/*
 * Receives Firebase Cloud Messaging pushes, reads the "messageType" field from the JSON string in
 * the "data" entry, and shows one of three kinds of notification. It also queues each refreshed
 * token for BackgroundService. onMessageReceived parses only the type, then passes the raw JSON to
 * a show method, which parses it again into a PushMessage with the shared Gson instance. The
 * product and generic kinds fetch an image through Glide before building, and a failed fetch still
 * shows a plain notification. All three post on the same channel with id 1, so a new push replaces
 * the notification this service showed last.
 */
package com.calvetec.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calvetec.app.Constants;
import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.Home;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.image.NotificationImageTransformer;
import com.calvetec.app.pojo.PushMessage;
import com.calvetec.app.pojo.ServiceReq;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceiverService extends FirebaseMessagingService {


    /**
     * Campaign notification, with no image fetch: a tap opens NewProducts with the campaign id,
     * the message text as "title", and "notify" set to true.
     */
    private void showCampaignNotification(String msgBody) {
        PushMessage message = Constants.gson.fromJson(msgBody, PushMessage.class);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Bazaar_Channel")
                .setSmallIcon(R.drawable.bg_prod_list_blank)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(message.getMessage());

        String campaignId = message.getCampaignId();

        Intent pushIntent = new Intent(this, NewProducts.class);
        pushIntent.putExtra("campaignId", campaignId);
        pushIntent.putExtra("title", message.getMessage());
        pushIntent.putExtra("notify", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing pending intent for the same
        // activity gets its extras overwritten, so the newest campaign id wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setContentIntent(pendingIntent);
        // setDefaults turns on sound only. Vibration is OR'd into the built notification's
        // defaults on KitKat and later.
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Id 1 is shared with the other two show methods, so any of them replaces the previous
        // notification.
        notificationManager.notify(1, notification);


    }

    /**
     * Generic alert: the message shows as expandable text, or as a big picture when the image
     * loads. A tap opens Home.
     */
    private void showBigPictureNotification(final String msgBody) {
        PushMessage message = Constants.gson.fromJson(msgBody, PushMessage.class);
        Bitmap image = null;
        try {
            if(message.getImageURL() != null && ! message.getImageURL().isEmpty()) {
            }
            // submit().get() blocks until Glide delivers the transformed bitmap. This is allowed
            // because onMessageReceived runs on a worker thread. Any exception leaves image null.
            image = GlideHelper.getRequestManager(getApplicationContext())
                    .asBitmap()
                    .load(message.getImageURL())
                    .transform(new NotificationImageTransformer())
                    .submit()
                    .get();
        } catch (Exception e) {
            Log.e("PushMsgReceiverService", "Error downloading image", e);
            //Just proceed to show notification
        }

        // BigTextStyle lets a long message expand. A builder holds one style, so BigPictureStyle
        // below replaces it when an image exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Bazaar_Channel")
                .setSmallIcon(R.drawable.bg_prod_list_blank)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message.getMessage()))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(message.getMessage());

        if(image != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .setBigContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setSummaryText(message.getMessage())
            );
        }

        // Home gets only the "notify" flag and no message data.
        Intent homeIntent = new Intent(this, Home.class);
        homeIntent.putExtra("notify", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notificationManager.notify(1, notification);
    }

    /**
     * Used for price, product and stock alerts. The image and the tap target both come from the
     * first entry of the product list only.
     */
    private void showProductNotification(final String msgBody) {
        PushMessage message = Constants.gson.fromJson(msgBody, PushMessage.class);
        Bitmap image = null;
        try {
            // Indexing the product list happens inside the try, so any failure here only drops the
            // image.
            image = GlideHelper.getRequestManager(getApplicationContext())
                    .asBitmap()
                    .load(message.getProductList()[0].getImageURL())
                    .transform(new NotificationImageTransformer())
                    .submit()
                    .get();
        } catch (Exception e) {
            Log.e("PushMsgReceiverService", "Error downloading image", e);
            //Just proceed to show notification
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Bazaar_Channel")
                .setSmallIcon(R.drawable.bg_prod_list_blank)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setAutoCancel(true)

                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(message.getMessage());

        // No BigTextStyle is set, so without an image the text stays in the collapsed single-line
        // form.
        if (image != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .setBigContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setSummaryText(message.getMessage()));
        }

        // Only the first product's id is collected, and it goes to NewProductDetailsActivity as
        // "productId".
        ArrayList<String> ids = new ArrayList<>();

        ids.add(message.getProductList()[0].getProductId());

        Intent pushIntent = new Intent(this, NewProductDetailsActivity.class);
        pushIntent.putExtra("productId", ids.get(0));
        pushIntent.putExtra("notify", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notificationManager.notify(1, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Null messages and messages with an empty data map, such as notification-only pushes, are
        // dropped silently.
        if(remoteMessage == null || remoteMessage.getData() == null || remoteMessage.getData().size() == 0) {
            return;
        }
        final String msgBody = remoteMessage.getData().get("data");
        String messageType;
        try {
            JSONObject jsonObject = new JSONObject(msgBody);
            // Payloads without a "messageType" are logged and dropped. Malformed JSON is reported
            // to Crashlytics and dropped.
            if (!jsonObject.has("messageType") || jsonObject.getString("messageType") == null) {
                Log.w("PushMsgReceiverService", "Got an unknown push message");
                return;
            }
            messageType = jsonObject.getString("messageType");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            return;
        }

        // The match is exact and case-sensitive, because a string switch uses equals. The three
        // alert types in the first group share the product layout. Any other type is logged and
        // ignored.
        switch (messageType) {
            case "priceAlert":
            case "product":
            case "stockAlert":
                showProductNotification(msgBody);
                break;
            case "genericAlert":
                showBigPictureNotification(msgBody);
                break;
            case "campaignAlert":
                showCampaignNotification(msgBody);
                break;
            default:
                Log.w("PushMsgReceiverService", "Unknown message type. Ignoring");
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("PushMsgReceiverService", "onNewToken called");
        // A null token returns before anything is queued.
        if (token == null) {
            return;
        }

        // The token goes out as a ServiceReq with request code 3 inside the "req" extra, and
        // BackgroundService.enqueue runs it outside this callback.
        Intent serviceIntent = new Intent();
        ServiceReq request = new ServiceReq();
        request.setFcmToken(token);
        request.setReqCode(3);
        serviceIntent.putExtra("req", request);
        BackgroundService.enqueue(this, serviceIntent);
    }
}
