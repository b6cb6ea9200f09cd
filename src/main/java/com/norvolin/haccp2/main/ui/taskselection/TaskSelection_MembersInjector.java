/*
 * Dagger members injector for TaskSelection. injectMembers takes an ObservableField for the filter
 * text and a ViewModelProvider.Factory from its two providers. It writes them into the instance's
 * fields through the static inject methods, which need those fields to be visible from this
 * package.
 */
package com.norvolin.haccp2.main.ui.taskselection;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskSelection_MembersInjector implements MembersInjector<TaskSelection> {
  private final Provider<ObservableField<String>> filterTextProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaskSelection_MembersInjector(Provider<ObservableField<String>> filterTextProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.filterTextProvider = filterTextProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaskSelection> create(
      Provider<ObservableField<String>> filterTextProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaskSelection_MembersInjector(filterTextProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaskSelection instance) {
    // Both providers are queried on every call; the filter text is set before the view model
    // factory.
    injectFilterText(instance, filterTextProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectFilterText(TaskSelection instance, ObservableField<String> filterText) {
    instance.filterText = filterText;
  }

  /**
   * Assigns the factory directly, so callers holding a factory can skip the provider.
   */
  public static void injectViewModelFactory(TaskSelection instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
