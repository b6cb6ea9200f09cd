package com.norvolin.haccp2;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.utils.AppLifecycleObserver;

import dagger.android.c;

import h.a;

import javax.inject.Provider;

public final class HaccpApplication_MembersInjector implements a<HaccpApplication> {
  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private final Provider<c<BroadcastReceiver>> broadcastReceiverInjectorProvider;

  private final Provider<c<Activity>> dispatchingAndroidInjectorProvider;

  private final Provider<c<Fragment>> dispatchingAndroidInjectorFragmentProvider;

  /**
   * Parameter order is activity, fragment, receiver, observer. create takes the same order.
   */
  public HaccpApplication_MembersInjector(Provider<c<Activity>> activityInjectorProvider, Provider<c<Fragment>> fragmentInjectorProvider, Provider<c<BroadcastReceiver>> receiverInjectorProvider, Provider<AppLifecycleObserver> observerProvider) {
    this.dispatchingAndroidInjectorProvider = activityInjectorProvider;
    this.dispatchingAndroidInjectorFragmentProvider = fragmentInjectorProvider;
    this.broadcastReceiverInjectorProvider = receiverInjectorProvider;
    this.appLifecycleObserverProvider = observerProvider;
  }

  public static a<HaccpApplication> create(Provider<c<Activity>> activityInjectorProvider, Provider<c<Fragment>> fragmentInjectorProvider, Provider<c<BroadcastReceiver>> receiverInjectorProvider, Provider<AppLifecycleObserver> observerProvider) {
    return new HaccpApplication_MembersInjector(activityInjectorProvider, fragmentInjectorProvider, receiverInjectorProvider, observerProvider);
  }

  /**
   * The static setters assign one field each, without needing an injector instance.
   */
  public static void injectAppLifecycleObserver(HaccpApplication application, AppLifecycleObserver appLifecycleObserver) {
    application.appLifecycleObserver = appLifecycleObserver;
  }

  public static void injectBroadcastReceiverInjector(HaccpApplication application, c<BroadcastReceiver> broadcastReceiverInjector) {
    application.broadcastReceiverInjector = broadcastReceiverInjector;
  }

  public static void injectDispatchingAndroidInjector(HaccpApplication application, c<Activity> dispatchingAndroidInjector) {
    application.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectDispatchingAndroidInjectorFragment(HaccpApplication application, c<Fragment> dispatchingAndroidInjectorFragment) {
    application.dispatchingAndroidInjectorFragment = dispatchingAndroidInjectorFragment;
  }

  /**
   * Each call asks every provider once, in the order activity, fragment, receiver, observer, and
   * stores each result as returned. A second call overwrites all four fields.
   */
  public void injectMembers(HaccpApplication application) {
    injectDispatchingAndroidInjector(application, this.dispatchingAndroidInjectorProvider.get());
    injectDispatchingAndroidInjectorFragment(application, this.dispatchingAndroidInjectorFragmentProvider.get());
    injectBroadcastReceiverInjector(application, this.broadcastReceiverInjectorProvider.get());
    injectAppLifecycleObserver(application, this.appLifecycleObserverProvider.get());
  }
}
