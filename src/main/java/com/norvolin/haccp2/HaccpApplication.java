/*
 * Sets up process-wide services when the app starts and hands Dagger's dispatching injectors to
 * the Android framework. onCreate stores the static instance, starts logging and Joda time zone
 * data, and gives repositories their response helper. It then builds the Dagger component, which
 * fills the four @Inject fields. Only after that does it register the injected observer with the
 * process lifecycle. The three injector accessors return those fields, so they hold null until
 * onCreate has run its inject call.
 */
package com.norvolin.haccp2;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.norvolin.android.core.BaseApplication;
import com.norvolin.android.core.helpers.response.ResponseHelperFactory;
import com.norvolin.haccp2.data.AbstractRepository;
import com.norvolin.haccp2.di.component.DaggerAppComponent;
import com.norvolin.haccp2.utils.AppLifecycleObserver;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.support.HasSupportFragmentInjector;

import com.orhanobut.logger.Logger;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

public class HaccpApplication extends BaseApplication implements HasActivityInjector, HasSupportFragmentInjector, HasBroadcastReceiverInjector,
    Configuration.Provider {
  public static final String PREFERENCES = "Norvolin.HACCPv2";
  /**
   * Set in onCreate; getInstance returns null if it is called before then.
   */
  private static HaccpApplication instance;
  private final String APP_TAG = "HACCPv2";
  /**
   * Package-private rather than private, so that the generated members injector in this package
   * can assign it directly, as it does for the other three injected fields.
   */
  @Inject
  AppLifecycleObserver appLifecycleObserver;
  @Inject
  DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector;
  @Inject
  DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;
  @Inject
  DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorFragment;

  private void initLogger() {
    Logger.init(APP_TAG);
  }

  @Override
  public dagger.android.AndroidInjector<Activity> activityInjector() {
    return dispatchingAndroidInjector;
  }

  @Override
  public dagger.android.AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return broadcastReceiverInjector;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    initLogger();
    JodaTimeAndroid.init(this);
    // A static field on the repository base class, so every repository shares this one helper for
    // the life of the process.
    AbstractRepository.responseHelper = ResponseHelperFactory.getResponseHelper(this);


    DaggerAppComponent.builder()
                      .application(this)
                      .build()
                      .inject(this);

    // Must follow the inject call, because appLifecycleObserver is still null until the component
    // has filled it.
    ProcessLifecycleOwner.get()
     .getLifecycle()
     .addObserver(appLifecycleObserver);
  }

  @Override
  public dagger.android.AndroidInjector<Fragment> supportFragmentInjector() {
    return dispatchingAndroidInjectorFragment;
  }

  /**
   * WorkManager starts from here on first use, as no manifest provider starts it under test.
   */
  @Override
  public Configuration getWorkManagerConfiguration() {
    // Builds a configuration with WorkManager's default settings.
    return new Configuration.Builder().build();
  }

  @Override
  public HaccpApplication getInstance() {
    return instance;
  }

}
