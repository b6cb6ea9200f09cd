/*
 * Supplies MeasurementViewModel instances to the injection graph from a measurement repository and
 * a waiting-target repository. The providers are stored at construction and are resolved only when
 * get() runs, so the factory can exist before its dependencies are created. provideInstance
 * performs that resolution, and newMeasurementViewModel builds the view model directly from
 * repositories that are already resolved.
 */
package com.norvolin.haccp2.main;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasurementViewModel_Factory implements Factory<MeasurementViewModel> {
  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<WaitingTargetRepository> waitingTargetRepositoryProvider;

  /**
   * Holds providers rather than values, which defers creation of both repositories until each
   * get().
   */
  public MeasurementViewModel_Factory(
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider) {
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.waitingTargetRepositoryProvider = waitingTargetRepositoryProvider;
  }

  @Override
  public MeasurementViewModel get() {
    return provideInstance(measurementRepositoryProvider, waitingTargetRepositoryProvider);
  }

  public static MeasurementViewModel_Factory create(
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider) {
    return new MeasurementViewModel_Factory(measurementRepositoryProvider, waitingTargetRepositoryProvider);
  }

  public static MeasurementViewModel provideInstance(
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<WaitingTargetRepository> waitingTargetRepositoryProvider) {
    // The argument order matches the view model constructor: the measurement repository first,
    // then the waiting-target repository.
    return new MeasurementViewModel(measurementRepositoryProvider.get(), waitingTargetRepositoryProvider.get());
  }

  public static MeasurementViewModel newMeasurementViewModel(
      MeasurementRepository measurementRepository,
      WaitingTargetRepository waitingTargetRepository) {
    return new MeasurementViewModel(measurementRepository, waitingTargetRepository);
  }
}
