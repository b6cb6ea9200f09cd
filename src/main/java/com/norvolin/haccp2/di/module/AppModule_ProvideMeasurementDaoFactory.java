/*
 * Dagger Factory that yields the measurement DAO. get() pulls the database from databaseProvider
 * and hands it to proxyProvideMeasurementDao, which calls AppModule.provideMeasurementDao and
 * throws NullPointerException if that returns null.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.MeasurementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMeasurementDaoFactory implements Factory<MeasurementDao> {
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideMeasurementDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public MeasurementDao get() {
        return provideInstance(databaseProvider);
    }

    public static MeasurementDao provideInstance(Provider<AppDatabase> databaseProvider) {
        // The database is fetched again on each call and no DAO is cached here, so any reuse comes
        // from the provider passed to create().
        return proxyProvideMeasurementDao(databaseProvider.get());
    }

    public static AppModule_ProvideMeasurementDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideMeasurementDaoFactory(databaseProvider);
    }

    public static MeasurementDao proxyProvideMeasurementDao(AppDatabase database) {
        return Preconditions.checkNotNull(AppModule.provideMeasurementDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
