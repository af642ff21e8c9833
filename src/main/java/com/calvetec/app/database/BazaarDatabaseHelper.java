/*
 * Creates and upgrades the local SQLite database by running SQL scripts read from the app's
 * assets. The install script runs when the database is first created, and an alter script picked
 * by the old and new schema versions runs on upgrade.
 */
package com.calvetec.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvetec.app.util.FileUtils;

public class BazaarDatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    public BazaarDatabaseHelper(Context context) {
        // Schema version 19; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "bazaar.db", null, 19);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        String[] ddls;
        script = FileUtils.readAsset("sql/install.sql", context);
        // Semicolons act only as statement separators, and the pieces run in file order, one
        // execSQL call each.
        ddls = script.split(";");
        for (String s : ddls) {
            db.execSQL(s);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String script;
        String[] ddls;

        // There is one script per version pair and no chaining, so an upgrade from 17 to 19 reads
        // sql/alter_17_19.sql and not the 17-to-18 and 18-to-19 scripts in turn.
        script = FileUtils.readAsset("sql/alter_" + oldVersion + "_" + newVersion + ".sql", context);
        ddls = script.split(";");
        for (String s : ddls) {
            db.execSQL(s);
        }

    }
}
