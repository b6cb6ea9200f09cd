package com.norvolin.haccp2.data.converters;

import androidx.room.TypeConverter;

import com.norvolin.haccp2.data.entities.DoneStatus;

/**
 * Stores a DoneStatus as its code. A code no status has reads back as UNDONE.
 */
public final class DoneStatusConverter {

    @TypeConverter
    public static int toInteger(DoneStatus doneStatus) {
        return doneStatus.getCode();
    }

    @TypeConverter
    public static DoneStatus toDoneStatus(int code) {
        for (DoneStatus doneStatus : DoneStatus.values()) {
            if (doneStatus.getCode() == code) {
                return doneStatus;
            }
        }
        return DoneStatus.UNDONE;
    }
}
