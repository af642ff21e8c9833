/*
 * Reloads the merchant list on a background thread through BazaarDao, reading the session's
 * database, and stores the list on the AppSession singleton. Errors are only reported to
 * Crashlytics.
 */
package com.calvetec.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.util.AppSession;
import com.crashlytics.android.Crashlytics;

public class ProfileSyncTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public ProfileSyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            BazaarDao bazaarDao = new BazaarDao();
            AppSession session = AppSession.getInstance();

            // If getMerchants throws, setMerchants is never called and the session keeps its
            // previous list.
            session.setMerchants(bazaarDao.getMerchants(session.getDatabase(context)));

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return null;
    }
}
