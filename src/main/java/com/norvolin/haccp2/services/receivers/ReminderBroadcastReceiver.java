/*
 * Turns a reminder broadcast into a one-time WorkManager job for NotificationWorker.
 * createWorkInputData copies the intent's reminder extras into a Data bundle, but only when
 * dueDateTime parses to a positive instant; onReceive tags the request with the notification id
 * and enqueues it.
 */
package com.norvolin.haccp2.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.norvolin.haccp2.workers.NotificationWorker;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

public final class ReminderBroadcastReceiver extends BroadcastReceiver {
  private final Data createWorkInputData(Intent intent) {
    if (intent != null && intent.getExtras() != null) {
      // Any parse failure, including a missing dueDateTime extra, leaves 0, and a due time at or
      // before the epoch also yields Data.EMPTY; for example "1970-01-01T00:00:00Z" parses to 0
      // millis and is dropped.
      long dueMillis = 0L;

      try {
        BaseDateTime dateTime = DateTime.parse(intent.getStringExtra("dueDateTime"));
        Intrinsics.checkNotNullExpressionValue(dateTime, "dateTime");
        dueMillis = dateTime.getMillis();
      } catch (Exception e) {
        dueMillis = 0;
      }

      if (dueMillis > 0L) {
        Data.Builder builder = new Data.Builder();
        builder.putString("id", intent.getStringExtra("id"));
        // Absent int extras become 0; absent string extras are stored as null.
        builder.putInt("notificationId", intent.getIntExtra("notificationId", 0));
        builder.putInt("actionType", intent.getIntExtra("actionType", 0));
        builder.putString("taskName", intent.getStringExtra("taskName"));
        builder.putString("targetName", intent.getStringExtra("targetName"));
        builder.putString("actionName", intent.getStringExtra("actionName"));
        builder.putString("endTime", intent.getStringExtra("endTime"));
        builder.putString("dueDateTime", intent.getStringExtra("dueDateTime"));
        builder.putInt("reminderType", intent.getIntExtra("reminderType", 0));
        Data data = builder.build();
        Intrinsics.checkNotNullExpressionValue(data, "Data.Builder()\n         …                 .build()");
        return data;
      }
    }

    Data empty = Data.EMPTY;
    Intrinsics.checkNotNullExpressionValue(empty, "Data.EMPTY");
    return empty;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context != null && intent != null) {
      Data workInputData = this.createWorkInputData(intent);

      // The tag is the notification id as text, so id 42 gives tag "42"; with empty input data the
      // id reads as 0, the tag becomes "0" and the request is still enqueued.
      OneTimeWorkRequest.Builder notificationWorkBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class).addTag(String.valueOf(workInputData.getInt("notificationId", 0)));
      WorkRequest notificationWorkRequest = notificationWorkBuilder.setInputData(workInputData).build();
      Intrinsics.checkNotNullExpressionValue(notificationWorkRequest, "notificationWorkBuilder\n…                 .build()");
      WorkManager.getInstance(context).enqueue(notificationWorkRequest);
    }

  }
}
