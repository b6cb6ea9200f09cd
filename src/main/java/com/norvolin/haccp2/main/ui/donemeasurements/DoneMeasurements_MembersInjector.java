package com.norvolin.haccp2.main.ui.donemeasurements;

import androidx.lifecycle.b0;

import h.a;

import javax.inject.Provider;

/**
 * Sets the viewModelFactory field of a DoneMeasurements, calling the provider once per injection.
 */
public final class DoneMeasurements_MembersInjector implements a<DoneMeasurements> {

	private final Provider<b0.b> viewModelFactoryProvider;

	public void injectMembers(DoneMeasurements instance) {
		injectViewModelFactory(instance, viewModelFactoryProvider.get());
	}

	public DoneMeasurements_MembersInjector(Provider<b0.b> viewModelFactoryProvider) {
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	public static a<DoneMeasurements> create(Provider<b0.b> viewModelFactoryProvider) {
		return new DoneMeasurements_MembersInjector(viewModelFactoryProvider);
	}

	public static void injectViewModelFactory(DoneMeasurements instance, b0.b viewModelFactory) {
		// Writes the public field directly rather than going through setViewModelFactory.
		instance.viewModelFactory = viewModelFactory;
	}
}
