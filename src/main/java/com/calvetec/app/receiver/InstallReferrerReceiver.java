/*
 * Turns an install referrer broadcast into an APP_INSTALL event whose campaign id is the raw
 * referrer string, logged through MiraEventLogTask; a null or empty referrer logs nothing.
 */
package com.calvetec.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvetec.app.task.MiraEventLogTask;
import com.calvetec.app.util.AppUtils;
import com.calvetec.app.pojo.MiraEvent;

public class InstallReferrerReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    String referrerUrl = intent.getStringExtra("referrer");
    if (referrerUrl != null && !referrerUrl.isEmpty()) {
      MiraEvent miraEvent = AppUtils.createMiraEvent("APP_INSTALL");
      miraEvent.setCampaignId(referrerUrl);
      new MiraEventLogTask(context).execute(miraEvent);
    }
  }
}
