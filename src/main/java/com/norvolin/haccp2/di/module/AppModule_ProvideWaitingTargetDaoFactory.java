/*
 * Dagger Factory that yields the waiting-target DAO. get() takes the database from
 * databaseProvider and passes it to proxyProvideWaitingTargetDao, which calls
 * AppModule.provideWaitingTargetDao and throws NullPointerException if that returns null.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.WaitingTargetDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWaitingTargetDaoFactory implements Factory<WaitingTargetDao> {
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideWaitingTargetDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public WaitingTargetDao get() {
        return provideInstance(databaseProvider);
    }

    public static WaitingTargetDao provideInstance(Provider<AppDatabase> databaseProvider) {
        // The database is fetched on each call, so the DAO always comes from whatever database the
        // provider currently returns. Nothing is cached in this factory.
        return proxyProvideWaitingTargetDao(databaseProvider.get());
    }

    public static AppModule_ProvideWaitingTargetDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideWaitingTargetDaoFactory(databaseProvider);
    }

    public static WaitingTargetDao proxyProvideWaitingTargetDao(AppDatabase database) {
        return Preconditions.checkNotNull(AppModule.provideWaitingTargetDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
