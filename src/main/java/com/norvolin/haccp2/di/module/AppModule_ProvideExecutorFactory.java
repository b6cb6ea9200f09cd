/*
 * Dagger Factory for the executor. It has no inputs, so one shared INSTANCE serves every create()
 * call. Each get() still goes through AppModule.provideExecutor, which makes a new executor, and a
 * null result is rejected.
 */
package com.norvolin.haccp2.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppModule_ProvideExecutorFactory implements Factory<Executor> {
    private static final AppModule_ProvideExecutorFactory INSTANCE = new AppModule_ProvideExecutorFactory();

    @Override
    public Executor get() {
        return provideInstance();
    }

    public static Executor provideInstance() {
        return proxyProvideExecutor();
    }

    public static AppModule_ProvideExecutorFactory create() {
        return INSTANCE;
    }

    public static Executor proxyProvideExecutor() {
        return Preconditions.checkNotNull(AppModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
