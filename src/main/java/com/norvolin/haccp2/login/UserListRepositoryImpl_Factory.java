/*
 * Dagger factory for UserListRepositoryImpl, which needs a web service, a user DAO and an
 * Executor. get passes the three stored providers to provideInstance, which takes one value from
 * each and calls the constructor. newUserListRepositoryImpl builds one from values already in
 * hand. No instance is cached here, so each get produces a new repository unless a scoped wrapper
 * caches it.
 */
package com.norvolin.haccp2.login;

import com.norvolin.haccp2.data.db.UserDao;
import com.norvolin.haccp2.data.network.HaccpWebService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class UserListRepositoryImpl_Factory implements Factory<UserListRepositoryImpl> {
    private final Provider<HaccpWebService> apiProvider;
    private final Provider<UserDao> daoProvider;
    private final Provider<Executor> executorProvider;

    public UserListRepositoryImpl_Factory(
        final Provider<HaccpWebService> apiProvider,
        final Provider<UserDao> daoProvider, final Provider<Executor> executorProvider) {
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.executorProvider = executorProvider;
    }

    public static UserListRepositoryImpl_Factory create(
        final Provider<HaccpWebService> apiProvider,
        final Provider<UserDao> daoProvider, final Provider<Executor> executorProvider) {
        return new UserListRepositoryImpl_Factory(apiProvider, daoProvider, executorProvider);
    }

    public static UserListRepositoryImpl newUserListRepositoryImpl(final HaccpWebService api,
        final UserDao dao, final Executor executor) {
        return new UserListRepositoryImpl(api, dao, executor);
    }

    public static UserListRepositoryImpl provideInstance(
        Provider<HaccpWebService> apiProvider,
        Provider<UserDao> daoProvider,
        Provider<Executor> executorProvider) {
        // The provider values are read at this moment, in the constructor's order of api, dao,
        // executor.
        return new UserListRepositoryImpl(apiProvider.get(), daoProvider.get(), executorProvider.get());
    }

    @Override
    public UserListRepositoryImpl get() {
        return provideInstance(apiProvider, daoProvider, executorProvider);
    }
}
