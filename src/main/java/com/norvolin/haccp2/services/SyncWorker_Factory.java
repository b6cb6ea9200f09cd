/*
 * Dagger factory for SyncWorker. get delegates to provideInstance, which queries each of the four
 * providers and passes the results to the SyncWorker constructor. create wraps the providers in a
 * factory, and newSyncWorker builds from dependencies already in hand. Each call of get or
 * provideInstance constructs a new SyncWorker; nothing here caches one.
 */
package com.norvolin.haccp2.services;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SyncWorker_Factory implements Factory<SyncWorker> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<WaitingTargetRepository> waitingTargetRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<Executor> executorProvider;

  public SyncWorker_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<Executor> executorProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.waitingTargetRepositoryProvider = waitingTargetRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public SyncWorker get() {
    // Providers are queried only here, when an instance is requested, not when the factory is
    // built.
    return provideInstance(taskRepositoryProvider, waitingTargetRepositoryProvider, measurementRepositoryProvider, executorProvider);
  }

  public static SyncWorker_Factory create(Provider<TaskRepository> taskRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<Executor> executorProvider) {
    return new SyncWorker_Factory(taskRepositoryProvider, waitingTargetRepositoryProvider, measurementRepositoryProvider, executorProvider);
  }

  public static SyncWorker provideInstance(Provider<TaskRepository> taskRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<Executor> executorProvider) {
    // Argument order must match the SyncWorker constructor: task, waiting-target and measurement
    // repositories, then the executor.
    return new SyncWorker(taskRepositoryProvider.get(), waitingTargetRepositoryProvider.get(), measurementRepositoryProvider.get(), executorProvider.get());
  }

  /**
   * Bypasses the providers entirely, for callers that already hold all four dependencies.
   */
  public static SyncWorker newSyncWorker(TaskRepository taskRepository,
      WaitingTargetRepository waitingTargetRepository,
      MeasurementRepository measurementRepository,
      Executor executor) {
    return new SyncWorker(taskRepository, waitingTargetRepository, measurementRepository, executor);
  }
}
