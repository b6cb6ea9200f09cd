package com.norvolin.haccp2.data.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.norvolin.android.core.models.BaseModel;

import java.util.Collections;
import java.util.List;

/**
 * A worker who logs in on the device with a PIN. The user sees the tasks of the user groups whose
 * ids are listed in userGroups. Stored under the PIN (getKey).
 */
@Entity(tableName = "users")
public class HaccpMobileUser implements BaseModel {
    @PrimaryKey
    private Integer id;
    private String name;
    private int pin;
    private List<Integer> userGroups = Collections.emptyList();

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Object getKey() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public int getPin() {
        return pin;
    }

    public List<Integer> getUserGroups() {
        return userGroups;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public void setUserGroups(List<Integer> userGroups) {
        this.userGroups = userGroups;
    }
}
