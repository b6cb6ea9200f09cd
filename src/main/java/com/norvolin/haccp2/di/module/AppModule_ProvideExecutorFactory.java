package com.norvolin.haccp2.di.module;

import h.b.c;
import h.b.g_2;

import java.util.concurrent.Executor;

public final class AppModule_ProvideExecutorFactory implements c<Executor> {
    /**
     * Holds no state, so one shared factory serves every create() call.
     */
    private static final AppModule_ProvideExecutorFactory INSTANCE = new AppModule_ProvideExecutorFactory();

    @Override
    public Executor get() {
        // Each call builds a new executor; sharing relies on component scoping.
        return provideInstance();
    }

    public static Executor provideInstance() {
        return proxyProvideExecutor();
    }

    public static AppModule_ProvideExecutorFactory create() {
        return INSTANCE;
    }

    public static Executor proxyProvideExecutor() {
        return g_2.a(AppModule.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
