/*
 * Wraps AppModule.provideContext as a Dagger Factory. get() asks appProvider for the application
 * on every call and passes it through proxyProvideContext, which throws a NullPointerException
 * with the message shown if the result is null.
 */
package com.norvolin.haccp2.di.module;

import android.content.Context;

import com.norvolin.haccp2.HaccpApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
    /**
     * Read once per get(), so the application is looked up only when a Context is requested.
     */
    private final Provider<HaccpApplication> appProvider;

    public AppModule_ProvideContextFactory(Provider<HaccpApplication> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public Context get() {
        return provideInstance(appProvider);
    }

    public static Context provideInstance(Provider<HaccpApplication> appProvider) {
        return proxyProvideContext(appProvider.get());
    }

    public static AppModule_ProvideContextFactory create(Provider<HaccpApplication> appProvider) {
        return new AppModule_ProvideContextFactory(appProvider);
    }

    public static Context proxyProvideContext(HaccpApplication app) {
        return Preconditions.checkNotNull(AppModule.provideContext(app), "Cannot return null from a non-@Nullable @Provides method");
    }
}
