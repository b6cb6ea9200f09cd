/*
 * Supplies TaskViewModel instances built from a task repository and a measurement repository.
 * get() delegates to the static provideInstance, which resolves both providers on every call.
 * create wraps the providers in a factory, and newTaskViewModel constructs the view model from
 * repositories already in hand.
 */
package com.norvolin.haccp2.main;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskViewModel_Factory implements Factory<TaskViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public TaskViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public TaskViewModel get() {
    return provideInstance(taskRepositoryProvider, measurementRepositoryProvider);
  }

  public static TaskViewModel_Factory create(Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    return new TaskViewModel_Factory(taskRepositoryProvider, measurementRepositoryProvider);
  }

  public static TaskViewModel provideInstance(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // Resolution happens here rather than in the factory constructor, so a provider that returns a
    // new object each time gives each view model its own repositories.
    return new TaskViewModel(taskRepositoryProvider.get(), measurementRepositoryProvider.get());
  }

  public static TaskViewModel newTaskViewModel(TaskRepository taskRepository,
      MeasurementRepository measurementRepository) {
    return new TaskViewModel(taskRepository, measurementRepository);
  }
}
