/*
 * Dagger factory for AppLifecycleObserver: it keeps providers for the context and the login
 * preferences and, on each get call, pulls one value from each and constructs a new observer.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLifecycleObserver_Factory implements Factory<AppLifecycleObserver> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginPreferences> prefsProvider;

  public AppLifecycleObserver_Factory(Provider<Context> contextProvider, Provider<LoginPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AppLifecycleObserver get() {
    return provideInstance(contextProvider, prefsProvider);
  }

  /**
   * Shared by get; providers are read in the constructor's parameter order.
   */
  public static AppLifecycleObserver provideInstance(Provider<Context> contextProvider, Provider<LoginPreferences> prefsProvider) {
    return new AppLifecycleObserver(contextProvider.get(), prefsProvider.get());
  }

  public static AppLifecycleObserver_Factory create(Provider<Context> contextProvider, Provider<LoginPreferences> prefsProvider) {
    return new AppLifecycleObserver_Factory(contextProvider, prefsProvider);
  }

  /**
   * Builds an observer directly from ready values, without providers.
   */
  public static AppLifecycleObserver newAppLifecycleObserver(Context context, LoginPreferences prefs) {
    return new AppLifecycleObserver(context, prefs);
  }
}
