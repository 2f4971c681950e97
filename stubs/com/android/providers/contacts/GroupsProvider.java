// Stand-in for the platform's contacts provider (the com.android.contacts authority; Robolectric has none):
// keeps the groups table (_id, title, deleted) in SQLite. Insert, update and query by selection; delete marks
// rows deleted, or removes them when the caller is a sync adapter.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class GroupsProvider extends ContentProvider {
    private static final int GROUPS = 1;
    private static final int GROUP_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups/#", GROUP_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts_groups.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String selection(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case GROUPS:
                return selection;
            case GROUP_ID:
                String byId = ContactsContract.Groups._ID + "=" + ContentUris.parseId(uri);
                return selection == null ? byId : "(" + selection + ") AND " + byId;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isSyncAdapter(Uri uri) {
        return Boolean.parseBoolean(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("groups", projection, selection(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == GROUP_ID ? ContactsContract.Groups.CONTENT_ITEM_TYPE : ContactsContract.Groups.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != GROUPS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = helper.getWritableDatabase().insertOrThrow("groups", null, values);
        return ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("groups", values, selection(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (isSyncAdapter(uri)) {
            return db.delete("groups", selection(uri, selection), selectionArgs);
        }
        ContentValues deleted = new ContentValues();
        deleted.put(ContactsContract.Groups.DELETED, 1);
        return db.update("groups", deleted, selection(uri, selection), selectionArgs);
    }
}
