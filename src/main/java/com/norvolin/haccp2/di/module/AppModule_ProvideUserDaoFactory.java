/*
 * Dagger Factory that yields the user DAO. get() takes the database from databaseProvider and
 * passes it to proxyProvideUserDao, which calls AppModule.provideUserDao and throws
 * NullPointerException if that returns null.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.db.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserDaoFactory implements Factory<UserDao> {
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideUserDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public UserDao get() {
        return provideInstance(databaseProvider);
    }

    public static UserDao provideInstance(Provider<AppDatabase> databaseProvider) {
        // The database is looked up on every call rather than stored, so this factory holds no DAO
        // between calls.
        return proxyProvideUserDao(databaseProvider.get());
    }

    public static AppModule_ProvideUserDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideUserDaoFactory(databaseProvider);
    }

    public static UserDao proxyProvideUserDao(AppDatabase database) {
        return Preconditions.checkNotNull(AppModule.provideUserDao(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
