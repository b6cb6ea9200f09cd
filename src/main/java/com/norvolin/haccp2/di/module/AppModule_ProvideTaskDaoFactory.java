package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.TaskDao;

import h.b.c;
import h.b.g_2;

import javax.inject.Provider;

/**
 * Asks the database for its task DAO on every get(); no instance is kept here.
 */
public final class AppModule_ProvideTaskDaoFactory implements c<TaskDao> {
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideTaskDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public TaskDao get() {
        return provideInstance(databaseProvider);
    }

    public static TaskDao provideInstance(Provider<AppDatabase> databaseProvider) {
        return proxyProvideTaskDao(databaseProvider.get());
    }

    public static AppModule_ProvideTaskDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideTaskDaoFactory(databaseProvider);
    }

    /**
     * Usable without Providers when a database is already at hand.
     */
    public static TaskDao proxyProvideTaskDao(AppDatabase database) {
        return g_2.a(AppModule.provideTaskDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
