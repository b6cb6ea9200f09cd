/*
 * Dagger factory for UserListViewModel: get calls provideInstance, which reads one
 * UserListRepository from the stored provider and passes it to the constructor.
 * newUserListViewModel does the same for a repository already in hand. Nothing is cached, so every
 * get creates a new view model, and the ViewModelProvider decides which instance an activity
 * keeps.
 */
package com.norvolin.haccp2.login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserListViewModel_Factory implements Factory<UserListViewModel> {
    private final Provider<UserListRepository> userListRepositoryProvider;

    public UserListViewModel_Factory(final Provider<UserListRepository> userListRepositoryProvider) {
        this.userListRepositoryProvider = userListRepositoryProvider;
    }

    public static UserListViewModel_Factory create(
        final Provider<UserListRepository> userListRepositoryProvider) {
        return new UserListViewModel_Factory(userListRepositoryProvider);
    }

    public static UserListViewModel newUserListViewModel(UserListRepository userListRepository) {
        return new UserListViewModel(userListRepository);
    }

    public static UserListViewModel provideInstance(
        Provider<UserListRepository> userListRepositoryProvider) {
        return new UserListViewModel(userListRepositoryProvider.get());
    }

    @Override
    public UserListViewModel get() {
        return provideInstance(userListRepositoryProvider);
    }
}
