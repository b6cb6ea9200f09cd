package com.norvolin.android.core.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The core library's own SQLite store: the queue of requests to send and the persisted server
 * responses.
 */
public class CoreDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_REQUEST_QUEUE = "request_queue";
    public static final String TABLE_RESPONSES = "responses";
    private static CoreDatabaseHelper instance;
    private final Context context;

    private CoreDatabaseHelper(Context context) {
        super(context, "norvolin-core.db", null, 1);
        this.context = context;
    }

    /**
     * One instance per application: a new application object (as each test has) gets its own.
     */
    public static synchronized CoreDatabaseHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CoreDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_REQUEST_QUEUE + " (id TEXT PRIMARY KEY, method TEXT, base_url TEXT, endpoint TEXT, body TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_RESPONSES + " (entity TEXT, object_key TEXT, json TEXT, PRIMARY KEY (entity, object_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
