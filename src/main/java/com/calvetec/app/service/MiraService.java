/*
 * Sends analytics events on a worker thread. Each intent carries one MiraEvent under "miraReq",
 * which is stamped with advertising id, app version and fixed publisher and placement values, then
 * posted at once. If that post fails, the event is saved in the local Mira database for later. If
 * it succeeds and the network is available, stored events are drained in batches of 25, and each
 * batch is deleted only after it posts.
 */
package com.calvetec.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.database.MiraDatabaseHelper;
import com.calvetec.app.util.NetworkUtils;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.pojo.MiraEvent;

import java.util.ArrayList;
import java.util.List;

public class MiraService extends IntentService {

  private ApiConnector apiClient;
  private BazaarDao eventDao;

  public MiraService() {
    super("MiraService");
    // With redelivery on, an intent whose handling is cut short when the process is killed is
    // delivered again, so an event is not lost before it is posted or saved.
    setIntentRedelivery(true);
  }

  @Override protected void onHandleIntent(Intent intent) {
    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("miraReq")) {
      MiraEvent event = intent.getExtras().getParcelable("miraReq");
      if (event == null) {
        return;
      }

      // initialize api client
      if (apiClient == null) {
        apiClient = new ApiConnector();
      }

      sendOrStoreEvent(event);
    }
  }

  private void sendOrStoreEvent(MiraEvent event) {
    boolean wasEventSent = sendEvent(event);
    SQLiteDatabase database = null;

    if (!wasEventSent) {
      // keep the event for a later retry
      try {
        database = new MiraDatabaseHelper(this).getWritableDatabase();
        new BazaarDao().saveMiraEvents(database, new MiraEvent[]{event});
      } catch (Exception e) {
        Log.e(MiraService.class.getSimpleName(), "Error writing mira events to DB", e);
      } finally {
        if (database != null) {
          database.close();
        }
      }
      return;
    }

    if (NetworkUtils.isNetworkAvailable(this)) {
      // flush stored events in batches of 25
      try {
        database = new MiraDatabaseHelper(this).getWritableDatabase();

        while (true) {
          // The offset stays 0 because each posted batch is deleted before the next read. The loop
          // ends when the table is empty or a batch fails to post.
          List<MiraEvent> events = eventDao.getMiraEvents(database, 0, 25);

          if (events == null || events.size() <= 0) {
            break;
          }

          // An empty id list means the post failed, which stops the flush and leaves that batch
          // stored for a later attempt.
          List<Long> eventIds = sendEvents(events);
          if (eventIds.size() <= 0) {
            break;
          }

          eventDao.deleteMiraEvents(database, eventIds);

          if (events == null || events.size() > 0) {
            continue;
          }

          break;
        }
      } catch (Exception e) {
        Log.e(MiraService.class.getSimpleName(), "Error getting mira events from DB", e);
      } finally {
        if (database != null) {
          database.close();
        }
      }
    }
  }

  private boolean sendEvent(MiraEvent event) {
    AppSession session = AppSession.getInstance();
    event.setAdvId(session.getAdvertisingId());
    event.setAppVersion(session.getAppVersion());
    event.setPublisherId("bazaar");
    event.setPlacementId("333");

    List<MiraEvent> events = new ArrayList<>();
    events.add(event);
    return apiClient.postMiraEvents(events);
  }

  private List<Long> sendEvents(List<MiraEvent> events) {
    List<Long> eventIds = new ArrayList<>();
    AppSession session = AppSession.getInstance();

    if (events != null) {
      for (MiraEvent event : events) {
        event.setAdvId(session.getAdvertisingId());
        event.setAppVersion(session.getAppVersion());
        event.setPublisherId("bazaar");
        event.setPlacementId("333");
      }
    }

    boolean wasPostSuccess = apiClient.postMiraEvents(events);
    if (wasPostSuccess) {
      for (MiraEvent event : events) {
        eventIds.add(event.getId());
      }
    }

    return eventIds;
  }

  @Override public void onCreate() {
    super.onCreate();
    // eventDao is created here, before any intent is handled, because the flush path uses it; the
    // save path builds its own BazaarDao.
    eventDao = new BazaarDao();
  }
}
