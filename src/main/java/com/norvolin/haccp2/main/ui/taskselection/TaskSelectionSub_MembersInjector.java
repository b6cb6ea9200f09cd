/*
 * Dagger members injector that fills the filterText field of a TaskSelectionSub with the
 * ObservableField supplied by its provider.
 */
package com.norvolin.haccp2.main.ui.taskselection;

import androidx.databinding.ObservableField;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskSelectionSub_MembersInjector implements MembersInjector<TaskSelectionSub> {
  private final Provider<ObservableField<String>> filterTextProvider;

  public TaskSelectionSub_MembersInjector(Provider<ObservableField<String>> filterTextProvider) {
    this.filterTextProvider = filterTextProvider;
  }

  public static MembersInjector<TaskSelectionSub> create(
      Provider<ObservableField<String>> filterTextProvider) {
    return new TaskSelectionSub_MembersInjector(filterTextProvider);
  }

  @Override
  public void injectMembers(TaskSelectionSub instance) {
    // The provider is queried on every injection, so whether instances share one ObservableField
    // depends on the provider's binding.
    injectFilterText(instance, filterTextProvider.get());
  }

  /**
   * Static form lets generated code set the field directly, without a provider.
   */
  public static void injectFilterText(TaskSelectionSub instance, ObservableField<String> filterText) {
    instance.filterText = filterText;
  }
}
