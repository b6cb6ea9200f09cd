/*
 * Source of user data for login: the whole user list, or a single user looked up by PIN, each
 * wrapped with a status.
 */
package com.norvolin.haccp2.login;

import androidx.lifecycle.LiveData;

import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.StatusAwareData;

import java.util.List;

public interface UserListRepository {
    LiveData<StatusAwareData<List<HaccpMobileUser>>> getUsers();

    LiveData<StatusAwareData<HaccpMobileUser>> getUserByPin(int pin);
}
