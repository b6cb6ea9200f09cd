/*
 * Dagger members injector that assigns the ViewModelProvider.Factory from its provider to the
 * viewModelFactory field of a WaitingTargets instance.
 */
package com.norvolin.haccp2.main.ui.waitingtarget;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaitingTargets_MembersInjector implements MembersInjector<WaitingTargets> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public WaitingTargets_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WaitingTargets> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WaitingTargets_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WaitingTargets instance) {
    // The provider is queried on every injection, so each instance gets whatever the provider's
    // binding returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static form assigns a ready factory directly, without going through a provider.
   */
  public static void injectViewModelFactory(WaitingTargets instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
