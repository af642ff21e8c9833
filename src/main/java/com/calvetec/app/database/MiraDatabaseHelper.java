/*
 * Creates and upgrades a second SQLite database, mira.db, in the same way. The install script runs
 * statement by statement on creation, and an alter script named after the old and new versions
 * runs on upgrade.
 */
package com.calvetec.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvetec.app.util.FileUtils;

public class MiraDatabaseHelper extends SQLiteOpenHelper {

    private Context context;


    public MiraDatabaseHelper(Context context) {
        // The schema version is 2, so onUpgrade is only ever called with 1 and 2 and reads
        // sql/mira_alter_1_2.sql.
        super(context, "mira.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        String[] ddls;
        script = FileUtils.readAsset("sql/mira_install.sql", context);
        // Each semicolon-separated piece runs as its own execSQL call, because execSQL runs a
        // single statement.
        ddls = script.split(";");
        for (String s : ddls) {
            db.execSQL(s);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String script;
        String[] ddls;

        script = FileUtils.readAsset("sql/mira_alter_" + oldVersion + "_" + newVersion + ".sql", context);
        ddls = script.split(";");
        for (String s : ddls) {
            db.execSQL(s);
        }

    }
}
