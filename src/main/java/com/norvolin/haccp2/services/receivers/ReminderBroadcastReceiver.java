package com.norvolin.haccp2.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.e_2;
import androidx.work.o;
import androidx.work.w;
import androidx.work.x;

import com.norvolin.haccp2.workers.NotificationWorker;

import i.z.d.l_2;

import k.a.a.b;
import k.a.a.b0.d;

public final class ReminderBroadcastReceiver extends BroadcastReceiver {
  /**
   * Copies the reminder extras into work input data. Returns the empty value when the intent or
   * its extras are missing, or when dueDateTime does not parse to a positive value.
   */
  private final e_2 createWorkInputData(Intent intent) {
    if (intent != null && intent.getExtras() != null) {
      long now = 0L;

      try {
        d dateTime = b.a(intent.getStringExtra("dueDateTime"));
        l_2.b(dateTime, "dateTime");
        now = dateTime.b();
      } catch (Exception e) {
        now = 0;
      }

      if (now > 0L) {
        e_2.a builder = new e_2.a();
        builder.a("id", intent.getStringExtra("id"));
        // Missing int extras default to 0.
        builder.a("notificationId", intent.getIntExtra("notificationId", 0));
        builder.a("actionType", intent.getIntExtra("actionType", 0));
        builder.a("taskName", intent.getStringExtra("taskName"));
        builder.a("targetName", intent.getStringExtra("targetName"));
        builder.a("actionName", intent.getStringExtra("actionName"));
        builder.a("endTime", intent.getStringExtra("endTime"));
        builder.a("dueDateTime", intent.getStringExtra("dueDateTime"));
        builder.a("reminderType", intent.getIntExtra("reminderType", 0));
        e_2 data = builder.a();
        l_2.b(data, "Data.Builder()\n         …                 .build()");
        return data;
      }
    }

    e_2 empty = e_2.c;
    l_2.b(empty, "Data.EMPTY");
    return empty;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context != null && intent != null) {
      e_2 workInputData = this.createWorkInputData(intent);

      // The string passed here is the notificationId read from the built input, with 0 as the
      // fallback argument.
      o.a notificationWorkBuilder = (o.a) (new o.a(NotificationWorker.class)).a(String.valueOf(workInputData.a("notificationId", 0)));
      x notificationWorkRequest = ((o.a) notificationWorkBuilder.a(workInputData)).a();
      l_2.b(notificationWorkRequest, "notificationWorkBuilder\n…                 .build()");
      o oneTimeWorkRequest = (o) (notificationWorkRequest);
      // Work is enqueued even when the input data is the empty value.
      w.a(context).a(oneTimeWorkRequest);
    }

  }
}
