package com.norvolin.haccp2.data.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a user's list of user group ids as JSON text, e.g. "[1,4]". Null stays SQL NULL.
 */
public final class UserGroupsConverter {
    private static final Type TYPE = new TypeToken<List<Integer>>() {
    }.getType();

    @TypeConverter
    public static String fromUserGroups(List<Integer> userGroups) {
        if (userGroups == null) {
            return null;
        }
        return new Gson().toJson(userGroups, TYPE);
    }

    @TypeConverter
    public static List<Integer> toUserGroups(String userGroups) {
        if (userGroups == null) {
            return null;
        }
        return new Gson().fromJson(userGroups, TYPE);
    }
}
