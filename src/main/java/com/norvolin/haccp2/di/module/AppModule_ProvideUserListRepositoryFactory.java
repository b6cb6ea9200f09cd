/*
 * Dagger Factory for the user list repository. get() gathers the web service, the user DAO and the
 * executor from their providers, in that order. It feeds them to
 * AppModule.provideUserListRepository through proxyProvideUserListRepository, which throws
 * NullPointerException with the message shown on a null result.
 */
package com.norvolin.haccp2.di.module;

import com.norvolin.haccp2.data.db.UserDao;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.login.UserListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideUserListRepositoryFactory implements Factory<UserListRepository> {
    private final Provider<HaccpWebService> apiProvider;

    /**
     * Supplies the user DAO; through AppModule this is read off the database, so resolving it
     * first builds the database.
     */
    private final Provider<UserDao> daoProvider;

    private final Provider<Executor> executorProvider;

    public AppModule_ProvideUserListRepositoryFactory(Provider<HaccpWebService> apiProvider, Provider<UserDao> daoProvider, Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public UserListRepository get() {
        return provideInstance(apiProvider, daoProvider, executorProvider);
    }

    public static UserListRepository provideInstance(Provider<HaccpWebService> apiProvider, Provider<UserDao> daoProvider, Provider<Executor> executorProvider) {
        // Each call hands the module fresh provider results, and the module constructs a new
        // UserListRepositoryImpl with them, so repeated get() calls return different repositories.
        return proxyProvideUserListRepository(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }

    public static AppModule_ProvideUserListRepositoryFactory create(Provider<HaccpWebService> apiProvider, Provider<UserDao> daoProvider, Provider<Executor> executorProvider) {
        return new AppModule_ProvideUserListRepositoryFactory(apiProvider, daoProvider, executorProvider);
    }

    public static UserListRepository proxyProvideUserListRepository(HaccpWebService api, UserDao userDao, Executor executor) {
        return Preconditions.checkNotNull(AppModule.provideUserListRepository(api, userDao, executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
