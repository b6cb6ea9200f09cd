/*
 * Fills the injectable fields of a MeasurementActivity after the activity already exists, because
 * on Android the platform, not the injector, constructs activities. injectMembers resolves each of
 * the four providers and assigns the result through a matching static setter, in a fixed order:
 * view model factory, notification utilities, sync worker, login preferences. The setters write
 * the activity's fields directly, so those fields cannot be private.
 */
package com.norvolin.haccp2.main;

import androidx.lifecycle.ViewModelProvider;

import com.norvolin.haccp2.services.SyncWorker;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.NotificationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeasurementActivity_MembersInjector implements MembersInjector<MeasurementActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<NotificationUtils> notificationUtilsProvider;

  private final Provider<SyncWorker> syncWorkerProvider;

  private final Provider<LoginPreferences> loginPreferencesProvider;

  public MeasurementActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider, Provider<SyncWorker> syncWorkerProvider,
      Provider<LoginPreferences> loginPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
    this.syncWorkerProvider = syncWorkerProvider;
    this.loginPreferencesProvider = loginPreferencesProvider;
  }

  public static MembersInjector<MeasurementActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider, Provider<SyncWorker> syncWorkerProvider,
      Provider<LoginPreferences> loginPreferencesProvider) {
    return new MeasurementActivity_MembersInjector(viewModelFactoryProvider, notificationUtilsProvider, syncWorkerProvider, loginPreferencesProvider);
  }

  @Override
  public void injectMembers(MeasurementActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNotificationUtils(instance, notificationUtilsProvider.get());
    injectSyncWorker(instance, syncWorkerProvider.get());
    injectLoginPreferences(instance, loginPreferencesProvider.get());
  }

  /**
   * Each static setter writes exactly one field and touches no others, so a single dependency can
   * be assigned without resolving the rest.
   */
  public static void injectViewModelFactory(MeasurementActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNotificationUtils(MeasurementActivity instance,
      NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  public static void injectSyncWorker(MeasurementActivity instance, SyncWorker syncWorker) {
    instance.syncWorker = syncWorker;
  }

  public static void injectLoginPreferences(MeasurementActivity instance,
      LoginPreferences loginPreferences) {
    instance.loginPreferences = loginPreferences;
  }
}
