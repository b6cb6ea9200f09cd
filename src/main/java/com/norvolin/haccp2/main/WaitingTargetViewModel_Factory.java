/*
 * Creates WaitingTargetViewModel instances from a waiting-target repository and a task repository
 * for the injection graph. The factory keeps providers and resolves them only inside
 * provideInstance, which get() calls each time. Every request therefore builds a new view model,
 * whose constructor immediately wires its live data to both repositories.
 * newWaitingTargetViewModel does the same from repositories that are already resolved.
 */
package com.norvolin.haccp2.main;

import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaitingTargetViewModel_Factory implements Factory<WaitingTargetViewModel> {
  private final Provider<WaitingTargetRepository> waitingTargetRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  public WaitingTargetViewModel_Factory(
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    this.waitingTargetRepositoryProvider = waitingTargetRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public WaitingTargetViewModel get() {
    return provideInstance(waitingTargetRepositoryProvider, taskRepositoryProvider);
  }

  public static WaitingTargetViewModel_Factory create(
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new WaitingTargetViewModel_Factory(waitingTargetRepositoryProvider, taskRepositoryProvider);
  }

  public static WaitingTargetViewModel provideInstance(
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    // The argument order is the waiting-target repository first, then the task repository,
    // matching the constructor; because the two types differ, a swapped order would not compile.
    return new WaitingTargetViewModel(waitingTargetRepositoryProvider.get(), taskRepositoryProvider.get());
  }

  public static WaitingTargetViewModel newWaitingTargetViewModel(
      WaitingTargetRepository waitingTargetRepository, TaskRepository taskRepository) {
    return new WaitingTargetViewModel(waitingTargetRepository, taskRepository);
  }
}
