/*
 * ViewModel used by LoginActivity that passes both lookups straight to the injected
 * UserListRepository. It keeps no LiveData of its own, so each call returns whatever the
 * repository returns for that call.
 */
package com.norvolin.haccp2.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.StatusAwareData;

import java.util.List;

import javax.inject.Inject;

public final class UserListViewModel extends ViewModel {

    private final UserListRepository userListRepository;

    @Inject
    public UserListViewModel(final UserListRepository userListRepository) {
        this.userListRepository = userListRepository;

    }

    public LiveData<StatusAwareData<List<HaccpMobileUser>>> getUsers() {
        return userListRepository.getUsers();
    }

    /**
     * The PIN is passed on unchanged; parsing and range checks happen in the activity.
     */
    public LiveData<StatusAwareData<HaccpMobileUser>> getUserByPin(final int pin) {
        return userListRepository.getUserByPin(pin);
    }
}
