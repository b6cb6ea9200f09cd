/*
 * Dagger Factory for the measurement repository. get() fetches the web service, the measurement
 * DAO and the executor from their providers, in that order. It passes them to
 * AppModule.provideMeasurementRepository through proxyProvideMeasurementRepository, which throws
 * NullPointerException with the given message if the result is null. Nothing is cached, so each
 * get() calls the module again and so builds a new repository.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.db.MeasurementDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideMeasurementRepositoryFactory implements Factory<MeasurementRepository> {
    private final Provider<HaccpWebService> apiProvider;

    private final Provider<MeasurementDao> daoProvider;

    /**
     * Executor handed to the repository; from AppModule's provider this is a single-thread
     * executor.
     */
    private final Provider<Executor> executorProvider;

    public AppModule_ProvideMeasurementRepositoryFactory(Provider<HaccpWebService> apiProvider, Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public MeasurementRepository get() {
        return provideInstance(apiProvider, daoProvider, executorProvider);
    }

    public static MeasurementRepository provideInstance(Provider<HaccpWebService> apiProvider, Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        // Arguments are evaluated left to right, so if the DAO provider fails, the web service has
        // already been obtained.
        return proxyProvideMeasurementRepository(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }

    public static AppModule_ProvideMeasurementRepositoryFactory create(Provider<HaccpWebService> apiProvider, Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        return new AppModule_ProvideMeasurementRepositoryFactory(apiProvider, daoProvider, executorProvider);
    }

    public static MeasurementRepository proxyProvideMeasurementRepository(HaccpWebService api, MeasurementDao measurementDao, Executor executor) {
        return Preconditions.checkNotNull(AppModule.provideMeasurementRepository(api, measurementDao, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
