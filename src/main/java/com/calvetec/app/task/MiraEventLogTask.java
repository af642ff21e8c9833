/*
 * Writes a batch of MiraEvent objects on the AsyncTask background thread by passing them all to
 * BazaarDao.saveMiraEvents, using the database opened through MiraDatabaseHelper. Any failure
 * while opening or saving is logged and reported to Crashlytics rather than thrown, and nothing is
 * returned.
 */
package com.calvetec.app.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.database.MiraDatabaseHelper;
import com.calvetec.app.pojo.MiraEvent;
import com.crashlytics.android.Crashlytics;

public class MiraEventLogTask extends AsyncTask<MiraEvent, Void, Void> {

    private Context context;

    public MiraEventLogTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(MiraEvent... miraEvents) {
        // Starts as null so the finally block closes the database only if getWritableDatabase
        // succeeded.
        SQLiteDatabase db = null;

        try {
            db = new MiraDatabaseHelper(context).getWritableDatabase();
            BazaarDao bazaarDao = new BazaarDao();
            bazaarDao.saveMiraEvents(db, miraEvents);
        } catch (Exception e) {
            Log.e("MiraEventLogger", "Error logging mira events to db", e);
            Crashlytics.logException(e);
        } finally {
            if (db != null) db.close();
        }

        return null;
    }
}
