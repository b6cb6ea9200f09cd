package com.norvolin.android.core.helpers.response;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Keeps server responses on the device: each object as JSON under its entity name and key.
 */
public class ResponseHelper {
    private final SQLiteDatabase database;
    private final String table;
    private final Gson gson = new Gson();

    ResponseHelper(SQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
    }

    /**
     * Replaces every object stored for the entity with the given ones, keyed by the map keys.
     */
    public void persistMap(Map<String, Object> objects, String entityName) {
        database.beginTransaction();
        try {
            database.delete(table, "entity = ?", new String[]{entityName});
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("entity", entityName);
                values.put("object_key", entry.getKey());
                values.put("json", gson.toJson(entry.getValue()));
                database.insert(table, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The object stored for the entity named by key under the key id, or null when there is none.
     */
    public <T> T findByIdAndKey(String id, String key, Class<T> type) {
        try (Cursor cursor = database.query(table, new String[]{"json"}, "entity = ? AND object_key = ?",
                new String[]{key, id}, null, null, null)) {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), type) : null;
        }
    }
}
