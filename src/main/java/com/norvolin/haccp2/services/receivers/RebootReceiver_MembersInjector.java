/*
 * Dagger members injector for RebootReceiver: it holds a provider for NotificationUtils and, on
 * each injectMembers call, takes one instance from it and writes it straight into the receiver's
 * public field.
 */
package com.norvolin.haccp2.services.receivers;

import com.norvolin.haccp2.utils.NotificationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RebootReceiver_MembersInjector implements MembersInjector<RebootReceiver> {
  private final Provider<NotificationUtils> notificationUtilsProvider;

  public RebootReceiver_MembersInjector(Provider<NotificationUtils> notificationUtilsProvider) {
    this.notificationUtilsProvider = notificationUtilsProvider;
  }

  public static MembersInjector<RebootReceiver> create(Provider<NotificationUtils> notificationUtilsProvider) {
    return new RebootReceiver_MembersInjector(notificationUtilsProvider);
  }
  
  /**
   * Assigns the field directly, bypassing the setter's non-null check.
   */
  public static void injectNotificationUtils(RebootReceiver instance, NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  public void injectMembers(RebootReceiver instance) {
    injectNotificationUtils(instance, notificationUtilsProvider.get());
  }
}
