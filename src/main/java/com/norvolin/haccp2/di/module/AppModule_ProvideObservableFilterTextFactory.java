/*
 * Dagger Factory for the filter text field. It has no inputs, so create() always returns the one
 * static INSTANCE. Each get() calls AppModule.provideObservableFilterText, which makes a new empty
 * ObservableField, and a null result throws NullPointerException.
 */
package com.norvolin.haccp2.di.module;

import androidx.databinding.ObservableField;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideObservableFilterTextFactory implements Factory<ObservableField<String>> {
    private static final AppModule_ProvideObservableFilterTextFactory INSTANCE = new AppModule_ProvideObservableFilterTextFactory();

    @Override
    public ObservableField<String> get() {
        return provideInstance();
    }

    public static ObservableField<String> provideInstance() {
        return proxyProvideObservableFilterText();
    }

    public static AppModule_ProvideObservableFilterTextFactory create() {
        return INSTANCE;
    }

    public static ObservableField<String> proxyProvideObservableFilterText() {
        return Preconditions.checkNotNull(AppModule.provideObservableFilterText(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
