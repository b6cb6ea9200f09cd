package com.norvolin.android.core.helpers.response;

import android.content.Context;

import com.norvolin.android.core.utils.database.CoreDatabaseHelper;

public final class ResponseHelperFactory {
    private ResponseHelperFactory() {
    }

    public static ResponseHelper getResponseHelper(Context context) {
        return new ResponseHelper(CoreDatabaseHelper.getInstance(context).getWritableDatabase(), CoreDatabaseHelper.TABLE_RESPONSES);
    }
}
