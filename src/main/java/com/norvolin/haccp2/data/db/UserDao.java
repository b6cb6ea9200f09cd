package com.norvolin.haccp2.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.norvolin.haccp2.data.entities.HaccpMobileUser;

import java.util.List;

/**
 * The users table: the users last fetched from the server, for logging in offline.
 */
@Dao
public interface UserDao {
    @Query("SELECT * FROM users WHERE pin = :pin LIMIT 1")
    HaccpMobileUser getUserByPin(int pin);

    @Query("SELECT * FROM users ORDER BY name")
    List<HaccpMobileUser> getAll();

    @Query("DELETE FROM users")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HaccpMobileUser> users);

    /**
     * The stored users become exactly the given ones, in one transaction.
     */
    @Transaction
    default void replaceUsers(List<HaccpMobileUser> users) {
        deleteAll();
        insertAll(users);
    }
}
