/*
 * Supplies the AppDatabase by taking the HaccpApplication from its provider and passing it to
 * AppModule.providesDatabase. The path is get, then provideInstance, then proxyProvidesDatabase,
 * and no result is stored, so every repeated get reaches the module method again.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.HaccpApplication;
import com.norvolin.haccp2.data.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<HaccpApplication> contextProvider;

  public AppModule_ProvidesDatabaseFactory(Provider<HaccpApplication> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvidesDatabaseFactory create(Provider<HaccpApplication> contextProvider) {
    return new AppModule_ProvidesDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideInstance(Provider<HaccpApplication> contextProvider) {
    // The application is read from its provider at this point, not when the factory is
    // constructed.
    return proxyProvidesDatabase(contextProvider.get());
  }

  public static AppDatabase proxyProvidesDatabase(HaccpApplication context) {
    AppDatabase database = AppModule.providesDatabase(context);
    // A null database from the module fails here with a NullPointerException.
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(contextProvider);
  }
}
