/*
 * Builds DoneMeasurementViewModel instances for Dagger dependency injection. The instance method
 * get() resolves both repository providers when it is called and passes the results to the view
 * model constructor. The static helpers offer the same construction, either from providers or from
 * repositories that are already resolved.
 */
package com.norvolin.haccp2.main;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoneMeasurementViewModel_Factory implements Factory<DoneMeasurementViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  public DoneMeasurementViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
  }

  @Override
  public DoneMeasurementViewModel get() {
    return provideInstance(taskRepositoryProvider, measurementRepositoryProvider);
  }

  public static DoneMeasurementViewModel_Factory create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    return new DoneMeasurementViewModel_Factory(taskRepositoryProvider, measurementRepositoryProvider);
  }

  public static DoneMeasurementViewModel provideInstance(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider) {
    // The providers are resolved in constructor-argument order: the task repository first, then
    // the measurement repository.
    return new DoneMeasurementViewModel(taskRepositoryProvider.get(), measurementRepositoryProvider.get());
  }

  /**
   * Bypasses the providers entirely, for callers that already hold both repositories.
   */
  public static DoneMeasurementViewModel newDoneMeasurementViewModel(
      TaskRepository taskRepository, MeasurementRepository measurementRepository) {
    return new DoneMeasurementViewModel(taskRepository, measurementRepository);
  }
}
