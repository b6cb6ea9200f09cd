/*
 * Keeps RestRequest values as rows of the request_queue table, one row per id, and lists or
 * removes them. Every instance works through the same per-application CoreDatabaseHelper.
 */
package com.norvolin.android.core.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvolin.android.core.network.RestRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of requests waiting to be sent, oldest first.
 */
public class RequestQueueDAO {
    private final CoreDatabaseHelper helper;

    public RequestQueueDAO(Context context) {
        helper = CoreDatabaseHelper.getInstance(context);
    }

    /**
     * A queued request with the same id is replaced and moves to the end of the queue.
     */
    public void save(RestRequest request) {
        ContentValues values = new ContentValues();
        values.put("id", request.getId());
        values.put("method", request.getMethod());
        values.put("base_url", request.getBaseUrl());
        values.put("endpoint", request.getEndpoint());
        values.put("body", request.getBody());
        // CONFLICT_REPLACE deletes the row that holds the same id and inserts a new row with a new
        // rowid after the existing ones, which is why findAll then lists it last.
        helper.getWritableDatabase().insertWithOnConflict(CoreDatabaseHelper.TABLE_REQUEST_QUEUE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<RestRequest> findAll() {
        List<RestRequest> requests = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(CoreDatabaseHelper.TABLE_REQUEST_QUEUE,
                new String[]{"id", "method", "base_url", "endpoint", "body"}, null, null, null, null, "rowid")) {
            // An empty table gives an empty list, never null, and the cursor is closed even if
            // reading throws.
            while (cursor.moveToNext()) {
                requests.add(new RestRequest(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        return requests;
    }

    public void deleteById(String id) {
        // Deleting an id that is not in the queue changes nothing.
        helper.getWritableDatabase().delete(CoreDatabaseHelper.TABLE_REQUEST_QUEUE, "id = ?", new String[]{id});
    }
}
