/*
 * Opens a mail chooser prefilled with a fixed support recipient, a fixed subject and a body that
 * lists the app and OS versions. The background step does nothing and returns null. The intent is
 * built and started in onPostExecute, which runs on the main thread, so execute must be called
 * from that thread.
 */
package com.calvetec.app.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.calvetec.app.R;
import com.calvetec.app.util.AppUtils;

public class FeedbackEmailTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public FeedbackEmailTask(Context context) {
        this.context = context;
    }

    private void sendEmail(String data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Bazaar mobile app");
        // The body is two lines that buildVersionInfo builds from the AppUtils version name and
        // Build.VERSION.RELEASE.
        intent.putExtra(Intent.EXTRA_TEXT, buildVersionInfo(context));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_report)));
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        sendEmail(s);
    }

    private String buildVersionInfo(Context context) {
        String appVersion = AppUtils.getVersionName(context);
        String osVersion = Build.VERSION.RELEASE;
        return "App Version: " + appVersion + "\nOS Version: " + osVersion;
    }
}
