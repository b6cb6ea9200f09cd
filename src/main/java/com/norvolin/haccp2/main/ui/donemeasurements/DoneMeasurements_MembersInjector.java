/*
 * Fills the viewModelFactory field of a DoneMeasurements fragment. injectMembers asks the provider
 * for a factory on each call and hands it to the static helper. The helper assigns the field
 * directly, so the field has to remain visible within this package.
 */
package com.norvolin.haccp2.main.ui.donemeasurements;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoneMeasurements_MembersInjector implements MembersInjector<DoneMeasurements> {

	private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

	public void injectMembers(DoneMeasurements instance) {
		injectViewModelFactory(instance, viewModelFactoryProvider.get());
	}

	public DoneMeasurements_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	public static MembersInjector<DoneMeasurements> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
		return new DoneMeasurements_MembersInjector(viewModelFactoryProvider);
	}

	public static void injectViewModelFactory(DoneMeasurements instance, ViewModelProvider.Factory viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;
	}
}
