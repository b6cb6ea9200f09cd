package com.norvolin.haccp2.data.converters;

import androidx.room.TypeConverter;

import com.norvolin.haccp2.data.entities.ActionType;

/**
 * Stores an ActionType as its code. A code no type has reads back as NONE.
 */
public final class ActionTypeConverter {

    @TypeConverter
    public static int toInteger(ActionType actionType) {
        return actionType.getCode();
    }

    @TypeConverter
    public static ActionType toActionType(int code) {
        for (ActionType actionType : ActionType.values()) {
            if (actionType.getCode() == code) {
                return actionType;
            }
        }
        return ActionType.NONE;
    }
}
