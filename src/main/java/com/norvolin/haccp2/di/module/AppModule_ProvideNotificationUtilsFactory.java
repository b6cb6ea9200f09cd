/*
 * Dagger Factory for NotificationUtils, which needs four inputs: the application, the database,
 * login preferences and the executor. get() reads all four providers on each call. It passes the
 * values through proxyProvideNotificationUtils to AppModule.provideNotificationUtils, which
 * constructs a new instance. A null result is turned into a NullPointerException carrying the
 * message shown.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.HaccpApplication;
import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.NotificationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationUtilsFactory implements Factory<NotificationUtils> {
    /**
     * Despite the name, this supplies the HaccpApplication object itself, not the Context from
     * provideContext.
     */
    private final Provider<HaccpApplication> contextProvider;

    private final Provider<AppDatabase> databaseProvider;

    private final Provider<LoginPreferences> loginPreferencesProvider;

    private final Provider<Executor> executorProvider;

    public AppModule_ProvideNotificationUtilsFactory(Provider<HaccpApplication> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.loginPreferencesProvider = loginPreferencesProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public NotificationUtils get() {
        return provideInstance(contextProvider, databaseProvider, loginPreferencesProvider, executorProvider);
    }

    public static NotificationUtils provideInstance(Provider<HaccpApplication> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
        // Each get() asks the database provider again, so the instances built here share one
        // database only if that provider returns the same object every time.
        return proxyProvideNotificationUtils(contextProvider.get(), databaseProvider.get(), loginPreferencesProvider.get(), executorProvider.get());
    }

    public static AppModule_ProvideNotificationUtilsFactory create(Provider<HaccpApplication> contextProvider, Provider<AppDatabase> databaseProvider, Provider<LoginPreferences> loginPreferencesProvider, Provider<Executor> executorProvider) {
        return new AppModule_ProvideNotificationUtilsFactory(contextProvider, databaseProvider, loginPreferencesProvider, executorProvider);
    }

    public static NotificationUtils proxyProvideNotificationUtils(HaccpApplication context, AppDatabase database, LoginPreferences loginPreferences, Executor executor) {
        // The message names a non-@Nullable @Provides method, so a null from the module is treated
        // as an error and is not returned.
        return Preconditions.checkNotNull(AppModule.provideNotificationUtils(context, database, loginPreferences, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
