package com.norvolin.haccp2.utils;

import android.content.Context;

import androidx.lifecycle.h_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.t;

import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;

import i.z.d.l_2;

import javax.inject.Inject;

/**
 * Logs foreground and background changes and saves the login when the app stops.
 */
public final class AppLifecycleObserver implements k_2 {
  private final LoginPreferences prefs;

  @t(h_2.a.ON_STOP)
  public final void onEnterBackground() {
    StringBuilder builder = (new StringBuilder()).append("onEnterBackground ");
    HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
    // the user's PIN is kept out of the log
    LogTool.dlog(builder.append(currentUser != null ? "user signed in" : "no user").toString());
    // The login is saved on every ON_STOP, whether or not a user is signed in.
    prefs.saveLogin();
  }

  @t(h_2.a.ON_START)
  public final void onEnterForeground() {
    StringBuilder builder = (new StringBuilder()).append("onEnterForeground ");
    HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
    // the user's PIN is kept out of the log
    LogTool.dlog(builder.append(currentUser != null ? "user signed in" : "no user").toString());
  }

  @Inject
  public AppLifecycleObserver(Context context, LoginPreferences prefs) {
    l_2.c(context, "context");
    l_2.c(prefs, "prefs");
 
    this.prefs = prefs;
  }
}
