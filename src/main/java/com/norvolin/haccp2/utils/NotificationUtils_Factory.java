/*
 * Dagger factory for NotificationUtils. It holds providers for the context, database, login
 * preferences and executor, and each get() asks all four for a value and passes them to the
 * NotificationUtils constructor. newNotificationUtils builds an instance from values handed in
 * directly, without providers.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;

import com.norvolin.haccp2.data.db.AppDatabase;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class NotificationUtils_Factory implements Factory<NotificationUtils> {
   private final Provider<Context> contextProvider;
   private final Provider<AppDatabase> databaseProvider;
   private final Provider<Executor> executorProvider;
   private final Provider<LoginPreferences> loginPreferencesProvider;

   /**
    * Parameters follow the NotificationUtils constructor order (context, database,
    * loginPreferences, executor), which differs from the field order; callers of create must pass
    * providers in this order.
    */
   public NotificationUtils_Factory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
      this.contextProvider = contextProvider;
      this.databaseProvider = databaseProvider;
      this.loginPreferencesProvider = loginPreferencesProvider;
      this.executorProvider = executorProvider;
   }

   @Override
   public NotificationUtils get() {
      return provideInstance(this.contextProvider, this.databaseProvider, this.loginPreferencesProvider, this.executorProvider);
   }

   public static NotificationUtils_Factory create(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
      return new NotificationUtils_Factory(contextProvider, databaseProvider, loginPreferencesProvider, executorProvider);
   }

   /**
    * Nothing is cached here, so whether the four dependencies are shared between calls depends on
    * the providers passed in.
    */
   public static NotificationUtils provideInstance(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
      return new NotificationUtils(contextProvider.get(), databaseProvider.get(), loginPreferencesProvider.get(), executorProvider.get());
   }

   public static NotificationUtils newNotificationUtils(Context context, AppDatabase database, LoginPreferences loginPreferences, Executor executor) {
      return new NotificationUtils(context, database, loginPreferences, executor);
   }
}
