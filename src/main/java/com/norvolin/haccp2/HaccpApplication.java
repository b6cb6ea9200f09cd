package com.norvolin.haccp2;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.u;

import com.norvolin.android.core.BaseApplication;
import com.norvolin.haccp2.di.component.DaggerAppComponent;
import com.norvolin.haccp2.utils.AppLifecycleObserver;

import dagger.android.c;
import dagger.android.e_2;
import dagger.android.f_2;
import dagger.android.support.b;

import g.b.a.d;

import javax.inject.Inject;

import net.danlew.android.joda.a;

/**
 * Application entry point that hands out the Dagger injectors for activities, fragments and
 * broadcast receivers, and keeps a static reference to itself.
 */
public class HaccpApplication extends BaseApplication implements e_2, b, f_2 {
  public static final String PREFERENCES = "Norvolin.HACCPv2";
  private static HaccpApplication instance;
  private final String APP_TAG = "HACCPv2";
  @Inject
  AppLifecycleObserver appLifecycleObserver;
  @Inject
  c<BroadcastReceiver> broadcastReceiverInjector;
  @Inject
  c<Activity> dispatchingAndroidInjector;
  @Inject
  c<Fragment> dispatchingAndroidInjectorFragment;

  private void initLogger() {
    d.a(APP_TAG);
  }

  @Override
  public dagger.android.b<Activity> activityInjector() {
    return dispatchingAndroidInjector;
  }

  @Override
  public dagger.android.b<BroadcastReceiver> broadcastReceiverInjector() {
    return broadcastReceiverInjector;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first in onCreate. getInstance returns null until this line has run.
    instance = this;
    initLogger();
    a.a(this);


    // Fills the four @Inject fields. This must run before the observer registration below, which
    // reads appLifecycleObserver and would otherwise get null.
    DaggerAppComponent.builder()
                      .application(this)
                      .build()
                      .inject(this);

    u.g()
     .getLifecycle()
     .a(appLifecycleObserver);
  }

  @Override
  public dagger.android.b<Fragment> supportFragmentInjector() {
    return dispatchingAndroidInjectorFragment;
  }

  @Override
  public HaccpApplication getInstance() {
    return instance;
  }

}
