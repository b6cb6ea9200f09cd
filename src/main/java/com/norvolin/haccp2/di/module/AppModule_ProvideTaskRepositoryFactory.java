/*
 * Dagger Factory for the task repository. get() gathers the web service, the task DAO and the
 * executor from their providers, in that order. It feeds them to AppModule.provideTaskRepository
 * through proxyProvideTaskRepository, and a null result throws NullPointerException with the
 * message shown.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.db.TaskDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideTaskRepositoryFactory implements Factory<TaskRepository> {
    private final Provider<HaccpWebService> apiProvider;

    /**
     * Its DAO in turn comes from the database, so the first get() here forces the database to be
     * built.
     */
    private final Provider<TaskDao> daoProvider;

    private final Provider<Executor> executorProvider;

    public AppModule_ProvideTaskRepositoryFactory(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public TaskRepository get() {
        return provideInstance(apiProvider, daoProvider, executorProvider);
    }

    public static TaskRepository provideInstance(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        // Each call builds a new TaskRepositoryImpl, since the module method constructs one with
        // new and nothing is cached in this factory.
        return proxyProvideTaskRepository(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }

    public static AppModule_ProvideTaskRepositoryFactory create(Provider<HaccpWebService> apiProvider, Provider<TaskDao> daoProvider, Provider<Executor> executorProvider) {
        return new AppModule_ProvideTaskRepositoryFactory(apiProvider, daoProvider, executorProvider);
    }

    public static TaskRepository proxyProvideTaskRepository(HaccpWebService api, TaskDao taskDao, Executor executor) {
        return Preconditions.checkNotNull(AppModule.provideTaskRepository(api, taskDao, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
