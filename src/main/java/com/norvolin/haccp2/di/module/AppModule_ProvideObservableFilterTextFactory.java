package com.norvolin.haccp2.di.module;

import androidx.databinding.k_2;

import h.b.c;
import h.b.g_2;

public final class AppModule_ProvideObservableFilterTextFactory implements c<k_2<String>> {
    /**
     * Stateless, so create() always returns this one factory.
     */
    private static final AppModule_ProvideObservableFilterTextFactory INSTANCE = new AppModule_ProvideObservableFilterTextFactory();

    @Override
    public k_2<String> get() {
        // Each call yields a fresh instance; only component scoping makes the filter text shared.
        return provideInstance();
    }

    public static k_2<String> provideInstance() {
        return proxyProvideObservableFilterText();
    }

    public static AppModule_ProvideObservableFilterTextFactory create() {
        return INSTANCE;
    }

    public static k_2<String> proxyProvideObservableFilterText() {
        return g_2.a(AppModule.provideObservableFilterText(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
