/*
 * Builds TaskRepositoryImpl instances for Dagger from providers of the web service, DAO and
 * executor. Each call to get pulls a fresh value from each of the three providers and constructs a
 * new repository from them. newTaskRepositoryImpl does the same from ready-made values, and create
 * only wraps the providers in a factory.
 */
package com.norvolin.haccp2.data;

import com.norvolin.haccp2.data.db.TaskDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TaskRepositoryImpl_Factory implements Factory<TaskRepositoryImpl> {
    private final Provider<HaccpWebService> apiProvider;
    private final Provider<TaskDao> daoProvider;
    private final Provider<Executor> executorProvider;

    public TaskRepositoryImpl_Factory(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    public static TaskRepositoryImpl_Factory create(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        return new TaskRepositoryImpl_Factory(apiProvider, daoProvider, executorProvider);
    }

    public static TaskRepositoryImpl newTaskRepositoryImpl(HaccpWebService api, TaskDao dao, Executor executor) {
        return new TaskRepositoryImpl(api, dao, executor);
    }

    /**
     * Providers are read in argument order: api, then dao, then executor.
     */
    public static TaskRepositoryImpl provideInstance(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        return new TaskRepositoryImpl(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }

    @Override
    public TaskRepositoryImpl get() {
        return provideInstance(this.apiProvider, this.daoProvider, this.executorProvider);
    }
}
