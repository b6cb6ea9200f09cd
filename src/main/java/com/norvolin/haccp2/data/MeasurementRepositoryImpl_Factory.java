/*
 * Dagger factory for MeasurementRepositoryImpl that holds one provider for each constructor
 * argument. get and provideInstance resolve all three providers and build a new repository on each
 * call. newMeasurementRepositoryImpl takes arguments that are already built.
 */
package com.norvolin.haccp2.data;

import com.norvolin.haccp2.data.db.MeasurementDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MeasurementRepositoryImpl_Factory implements Factory<MeasurementRepositoryImpl> {
    /**
     * The providers are stored, not resolved, so nothing is created until get runs.
     */
    private final Provider<HaccpWebService> apiProvider;

    private final Provider<MeasurementDao> daoProvider;

    private final Provider<Executor> executorProvider;

    public MeasurementRepositoryImpl_Factory(Provider<HaccpWebService> apiProvider,
            Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public MeasurementRepositoryImpl get() {
        return provideInstance(apiProvider, daoProvider, executorProvider);
    }

    /**
     * create only wraps the providers and builds no repository.
     */
    public static MeasurementRepositoryImpl_Factory create(Provider<HaccpWebService> apiProvider,
            Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        return new MeasurementRepositoryImpl_Factory(apiProvider, daoProvider, executorProvider);
    }

    public static MeasurementRepositoryImpl newMeasurementRepositoryImpl(HaccpWebService api,
            MeasurementDao dao, Executor executor) {
        return new MeasurementRepositoryImpl(api, dao, executor);
    }

    public static MeasurementRepositoryImpl provideInstance(Provider<HaccpWebService> apiProvider,
            Provider<MeasurementDao> daoProvider, Provider<Executor> executorProvider) {
        // The providers are resolved in constructor order: api, dao, executor. A null from any of
        // them fails the constructor's null check.
        return new MeasurementRepositoryImpl(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }
}
