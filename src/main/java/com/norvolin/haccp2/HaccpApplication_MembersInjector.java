/*
 * Fills the four @Inject fields of HaccpApplication from Dagger providers. The component creates
 * one of these with a provider for each field and calls injectMembers on the application. That
 * call pulls one value from each provider and writes it straight into the application's
 * package-private fields through the static inject methods. The constructor takes its providers in
 * the order Activity, Fragment, BroadcastReceiver, observer. This differs from the order the
 * fields are declared, so callers must pass them in constructor order.
 */
package com.norvolin.haccp2;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;

import com.norvolin.haccp2.utils.AppLifecycleObserver;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HaccpApplication_MembersInjector implements MembersInjector<HaccpApplication> {
  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private final Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorFragmentProvider;

  /**
   * Each argument is stored in the field for the same type. Swapping two injector providers of
   * different types would not compile, because their generic types differ.
   */
  public HaccpApplication_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<DispatchingAndroidInjector<BroadcastReceiver>> receiverInjectorProvider, Provider<AppLifecycleObserver> observerProvider) {
    this.dispatchingAndroidInjectorProvider = activityInjectorProvider;
    this.dispatchingAndroidInjectorFragmentProvider = fragmentInjectorProvider;
    this.broadcastReceiverInjectorProvider = receiverInjectorProvider;
    this.appLifecycleObserverProvider = observerProvider;
  }

  public static MembersInjector<HaccpApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<DispatchingAndroidInjector<BroadcastReceiver>> receiverInjectorProvider, Provider<AppLifecycleObserver> observerProvider) {
    return new HaccpApplication_MembersInjector(activityInjectorProvider, fragmentInjectorProvider, receiverInjectorProvider, observerProvider);
  }

  /**
   * These static setters need no injector instance and write the field directly. They work only
   * because the target field is not private and sits in the same package.
   */
  public static void injectAppLifecycleObserver(HaccpApplication application, AppLifecycleObserver appLifecycleObserver) {
    application.appLifecycleObserver = appLifecycleObserver;
  }

  public static void injectBroadcastReceiverInjector(HaccpApplication application, DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector) {
    application.broadcastReceiverInjector = broadcastReceiverInjector;
  }

  public static void injectDispatchingAndroidInjector(HaccpApplication application, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    application.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectDispatchingAndroidInjectorFragment(HaccpApplication application, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorFragment) {
    application.dispatchingAndroidInjectorFragment = dispatchingAndroidInjectorFragment;
  }

  /**
   * Calls get() on each provider once per call, so injecting twice may assign fresh instances,
   * depending on the provider's scoping. The fields are set in order: Activity, Fragment,
   * BroadcastReceiver, observer.
   */
  public void injectMembers(HaccpApplication application) {
    injectDispatchingAndroidInjector(application, this.dispatchingAndroidInjectorProvider.get());
    injectDispatchingAndroidInjectorFragment(application, this.dispatchingAndroidInjectorFragmentProvider.get());
    injectBroadcastReceiverInjector(application, this.broadcastReceiverInjectorProvider.get());
    injectAppLifecycleObserver(application, this.appLifecycleObserverProvider.get());
  }
}
