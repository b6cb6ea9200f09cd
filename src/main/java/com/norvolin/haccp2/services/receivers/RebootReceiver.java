/*
 * Re-schedules the app's notifications each time a broadcast arrives: onReceive injects the
 * NotificationUtils field through Dagger's AndroidInjection, then calls setNotifications on it.
 */
package com.norvolin.haccp2.services.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvolin.haccp2.utils.NotificationUtils;

import dagger.android.AndroidInjection;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class RebootReceiver extends BroadcastReceiver {
  @Inject
  public NotificationUtils notificationUtils;

  /**
   * Returns the injected helper; before injection the field is null and the Kotlin runtime call
   * below throws UninitializedPropertyAccessException, so the following throw is never reached.
   */
  public final NotificationUtils getNotificationUtils() {
    NotificationUtils notificationUtils = this.notificationUtils;
    if (notificationUtils != null) {
      return notificationUtils;
    }
    Intrinsics.throwUninitializedPropertyAccessException("notificationUtils");
    throw null;
  }

  @Override
  @SuppressLint("UnsafeProtectedBroadcastReceiver")
  public void onReceive(Context context, Intent intent) {
    // A null context or intent makes the broadcast a no-op; injection fills the field, so it has
    // to come before the read below.
    if (context != null && intent != null) {
      AndroidInjection.inject(this, context);
      NotificationUtils notificationUtils = this.notificationUtils;
      if (notificationUtils != null) {
        notificationUtils.setNotifications();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("notificationUtils");
        throw null;
      }
    }
  }

  public final void setNotificationUtils(NotificationUtils notificationUtils) {
    Intrinsics.checkNotNullParameter(notificationUtils, "<set-?>");
    this.notificationUtils = notificationUtils;
  }
}
