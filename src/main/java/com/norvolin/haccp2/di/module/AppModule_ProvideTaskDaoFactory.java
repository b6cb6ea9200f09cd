/*
 * Dagger Factory that yields the task DAO. get() takes the database from databaseProvider and
 * passes it to proxyProvideTaskDao, which calls AppModule.provideTaskDao and throws
 * NullPointerException if that returns null.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.TaskDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTaskDaoFactory implements Factory<TaskDao> {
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

    /**
     * create() builds a new factory each time because it must hold the given database provider.
     * Unlike the factories without inputs, it has no shared INSTANCE.
     */
    public static AppModule_ProvideTaskDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideTaskDaoFactory(databaseProvider);
    }

    public static TaskDao proxyProvideTaskDao(AppDatabase database) {
        return Preconditions.checkNotNull(AppModule.provideTaskDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
