/*
 * Feeds the app push messages, a new push token, analytics events and an install referrer, and
 * checks where each ends up: the screen a notification opens, the device the server registered,
 * and the events the server received or that wait in the local mira_events table. deliver returns
 * the tap target of the notification a message posts, and queued counts the table's rows.
 */
package com.calvetec.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.activity.Home;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.adapter.ProductListAdapter;
import com.calvetec.app.database.MiraDatabaseHelper;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.calvetec.host.Host;
import com.calvetec.server.LocalServer;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, analytics events and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class PushAndEventsTest {

    private LocalServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Host.prepare();
        Host.launch();
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    /** Delivers a push message as the messaging service does, off the main thread, and returns what it posted. */
    private Intent deliver(String json) throws Exception {
        PushMsgReceiverService service = Robolectric.buildService(PushMsgReceiverService.class).create().get();
        // onMessageReceived runs on its own thread, off the main one, and join waits for it so the
        // notification is posted before it is read.
        Thread delivery = new Thread(new Delivery(service, json));
        delivery.start();
        delivery.join();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message is read back under id 1, so the test relies on each message posting under
        // that id and reads the newest.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Bazaar_Channel", notification.getChannelId());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    static class Delivery implements Runnable {
        final PushMsgReceiverService service;
        final String json;

        Delivery(PushMsgReceiverService service, String json) {
            this.service = service;
            this.json = json;
        }

        @Override
        public void run() {
            service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", json)));
        }
    }

    @Test
    public void eachMessageTypeOpensItsScreen() throws Exception {
        Intent campaign = deliver("{\"messageType\":\"campaignAlert\",\"message\":\"Dress edit\",\"campaignId\":\"c3\"}");
        assertEquals(NewProducts.class.getName(), campaign.getComponent().getClassName());
        NewProducts list = Host.launch(NewProducts.class, campaign);
        List<?> shown = ((ProductListAdapter) ((RecyclerView) list.findViewById(R.id.grdProducts)).getAdapter()).getProducts();
        assertEquals(3, shown.size());

        // The image URL points at images beside the API path, so the image is served by the local
        // server.
        Intent generic = deliver("{\"messageType\":\"genericAlert\",\"message\":\"Hello\",\"imageURL\":\"" + server.apiUrl() + "../images/x.png\"}");
        assertEquals(Home.class.getName(), generic.getComponent().getClassName());
        assertTrue(generic.getBooleanExtra("notify", false));

        Intent product = deliver("{\"messageType\":\"priceAlert\",\"message\":\"Price drop\",\"productList\":[{\"productId\":\"p105\",\"image_url\":\""
                + server.apiUrl() + "../images/p105.png\"}]}");
        assertEquals(NewProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p105", product.getStringExtra("productId"));
    }

    @Test
    public void newTokenRegistersTheDevice() {
        PushMsgReceiverService push = Robolectric.buildService(PushMsgReceiverService.class).create().get();
        push.onNewToken("fcm-token-1");
        // Settling runs the work the token starts, so the server has stored the device, keyed by
        // the session's device id, before it is read.
        Host.settle();

        JsonObject device = server.shop().devices().get(AppSession.getInstance().getDeviceId());
        assertEquals("fcm-token-1", device.get("regId").getAsString());
    }

    private long queued() {
        SQLiteDatabase db = new MiraDatabaseHelper(app).getReadableDatabase();
        // The cursor closes with the try block and the database in finally, so each count leaves
        // no connection open.
        try (Cursor cursor = db.rawQuery("select count(*) from mira_events", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void offlineEventsAndTheInstallAreQueuedThenSent() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the event and the install referrer are stored locally instead of
        // sent, giving two rows, one each.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppUtils.sendMiraEvent(AppUtils.createMiraEvent("OFFLINE_VIEW"), app);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "utm_source=test"));
        Host.settle();
        assertEquals(2, queued());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Events already at the server are counted so only those sent from here on are searched.
        int before = server.shop().events().size();
        AppUtils.sendMiraEvent(AppUtils.createMiraEvent("ONLINE_VIEW"), app);
        Host.settle();

        assertEquals(0, queued());
        List<JsonObject> events = server.shop().events();
        // The JSON objects are turned to text so each name and the referrer string can be
        // searched; both queued rows must have gone out with the online event, leaving the table
        // empty.
        String sent = events.subList(before, events.size()).toString();
        assertTrue(sent.contains("ONLINE_VIEW"));
        assertTrue(sent.contains("OFFLINE_VIEW"));
        assertTrue(sent.contains("utm_source=test"));
    }
}
