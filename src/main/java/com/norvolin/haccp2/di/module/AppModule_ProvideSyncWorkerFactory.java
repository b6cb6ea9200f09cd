/*
 * Dagger Factory for SyncWorker, which combines the task, waiting-target and measurement
 * repositories with the executor. get() reads each of the four providers, task first and executor
 * last, and hands the values to AppModule.provideSyncWorker via proxyProvideSyncWorker. A null
 * result fails with NullPointerException carrying the message shown. With AppModule's repository
 * factories as those providers, each repository is built from the web service, a DAO and an
 * executor, so one get() here reaches the database and the web service through three chains.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.services.SyncWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideSyncWorkerFactory implements Factory<SyncWorker> {
    /**
     * Supplies the task repository; it is read again on every get(), not once at construction.
     */
    private final Provider<TaskRepository> taskRepositoryProvider;

    private final Provider<WaitingTargetRepository> waitingTargetRepositoryProvider;

    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    /**
     * Executor passed to the worker alongside the repositories, which also take an executor
     * through their own providers.
     */
    private final Provider<Executor> executorProvider;

    public AppModule_ProvideSyncWorkerFactory(Provider<TaskRepository> taskRepositoryProvider, Provider<WaitingTargetRepository> waitingTargetRepositoryProvider, Provider<MeasurementRepository> measurementRepositoryProvider, Provider<Executor> executorProvider) {
        this.taskRepositoryProvider = taskRepositoryProvider;
        this.waitingTargetRepositoryProvider = waitingTargetRepositoryProvider;
        this.measurementRepositoryProvider = measurementRepositoryProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public SyncWorker get() {
        return provideInstance(taskRepositoryProvider, waitingTargetRepositoryProvider, measurementRepositoryProvider, executorProvider);
    }

    public static SyncWorker provideInstance(Provider<TaskRepository> taskRepositoryProvider, Provider<WaitingTargetRepository> waitingTargetRepositoryProvider, Provider<MeasurementRepository> measurementRepositoryProvider, Provider<Executor> executorProvider) {
        // Values are fetched left to right, in the same order as provideSyncWorker's parameters:
        // task, waiting-target, measurement, executor.
        return proxyProvideSyncWorker(taskRepositoryProvider.get(), waitingTargetRepositoryProvider.get(), measurementRepositoryProvider.get(), executorProvider.get());
    }

    public static AppModule_ProvideSyncWorkerFactory create(Provider<TaskRepository> taskRepositoryProvider, Provider<WaitingTargetRepository> waitingTargetRepositoryProvider, Provider<MeasurementRepository> measurementRepositoryProvider, Provider<Executor> executorProvider) {
        return new AppModule_ProvideSyncWorkerFactory(taskRepositoryProvider, waitingTargetRepositoryProvider, measurementRepositoryProvider, executorProvider);
    }

    public static SyncWorker proxyProvideSyncWorker(TaskRepository taskRepository, WaitingTargetRepository waitingTargetRepository, MeasurementRepository measurementRepository, Executor executor) {
        return Preconditions.checkNotNull(AppModule.provideSyncWorker(taskRepository, waitingTargetRepository, measurementRepository, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
