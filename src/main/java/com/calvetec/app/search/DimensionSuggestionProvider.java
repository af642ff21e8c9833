package com.calvetec.app.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calvetec.app.util.AppSession;

public class DimensionSuggestionProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = AppSession.getInstance().getDatabase(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The search text comes from the last path segment of the URI. A null or empty segment
        // returns no cursor.
        String query = uri.getLastPathSegment();
        if (query == null || query.isEmpty())
            return null;
        query = query.toLowerCase();

        String queryString = query.toLowerCase();
        String prefix = "";
        // For "red sh", the prefix is "red " and the pattern is "sh%", so suggestions come back as
        // "red shirt". A trailing space empties the last word, so the whole lowercased query
        // becomes the pattern, with no prefix.
        if (queryString.contains(" ")) {
            // only the last word is matched, the words before it are prepended to each suggestion
            prefix = queryString.substring(0, queryString.lastIndexOf(' ') + 1);
            queryString = queryString.substring(prefix.length());

            if (queryString.isEmpty()) {
                queryString = query;
                prefix = "";
            }
        }

        queryString = queryString + "%";
        // The prefix is bound as a parameter and joined to each suggestion with ||. At most five
        // rows are returned.
        return database.rawQuery("select _id, ?||suggestion as 'suggest_text_1', ?||suggestion as suggest_intent_data from search_suggestions where suggestion like ? limit 5", new String[]{prefix, prefix, queryString});
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.android.search.suggest";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void shutdown() {
        super.shutdown();
    }
}
