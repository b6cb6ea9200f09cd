/*
 * Lifecycle observer that logs whether a user is signed in when the observed lifecycle stops or
 * starts, and on stop also asks LoginPreferences to save the login. Both handlers read the current
 * user from the shared HaccpApplicationHandler singleton; only the stop handler touches the stored
 * preferences.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class AppLifecycleObserver implements LifecycleObserver {
  private final LoginPreferences prefs;

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public final void onEnterBackground() {
    StringBuilder builder = (new StringBuilder()).append("onEnterBackground ");
    HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
    // the user's PIN is kept out of the log
    LogTool.dlog(builder.append(currentUser != null ? "user signed in" : "no user").toString());
    // Runs after the log line, on every ON_STOP event.
    prefs.saveLogin();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public final void onEnterForeground() {
    StringBuilder builder = (new StringBuilder()).append("onEnterForeground ");
    HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
    // the user's PIN is kept out of the log
    LogTool.dlog(builder.append(currentUser != null ? "user signed in" : "no user").toString());
  }

  @Inject
  public AppLifecycleObserver(Context context, LoginPreferences prefs) {
    // Both arguments must be non-null or the Kotlin check throws; only prefs is kept.
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(prefs, "prefs");
 
    this.prefs = prefs;
  }
}
