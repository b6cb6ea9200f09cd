/*
 * Dagger members injector for LoginActivity: create wraps the two providers, and injectMembers
 * pulls one value from each and assigns it straight to the activity's public fields, first the
 * ViewModel factory, then the login preferences. The static inject methods make the same
 * assignment for a value already in hand. Each injectMembers call asks the providers again, so
 * whether the activity gets a shared or a fresh object depends on the providers' own scoping.
 */
package com.norvolin.haccp2.login;

import androidx.lifecycle.ViewModelProvider;

import com.norvolin.haccp2.utils.LoginPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<LoginPreferences> loginPreferencesProvider;

    public LoginActivity_MembersInjector(
        final Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        final Provider<LoginPreferences> loginPreferencesProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.loginPreferencesProvider = loginPreferencesProvider;
    }

    public static MembersInjector<LoginActivity> create(
        final Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        final Provider<LoginPreferences> loginPreferencesProvider) {
        return new LoginActivity_MembersInjector(viewModelFactoryProvider, loginPreferencesProvider);
    }

    @Override
    public void injectMembers(final LoginActivity instance) {
        // Direct assignment works only because both target fields are public.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectLoginPreferences(instance, loginPreferencesProvider.get());
    }

    public static void injectViewModelFactory(final LoginActivity instance,
        final ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectLoginPreferences(final LoginActivity instance,
        final LoginPreferences loginPreferences) {
        instance.loginPreferences = loginPreferences;
    }
}
