package com.norvolin.haccp2.data.entities;

/**
 * The kind of value an action records. The code is what the database and notification extras
 * hold (see ActionTypeConverter); NONE (0) also stands for a missing or unknown code.
 */
public enum ActionType {
    NONE(0),
    PROBE_TEMPERATURE(1),
    NUMBER(2),
    ACKNOWLEDGEMENT(3),
    DATE(4),
    PICTURE(5),
    TEXT(6),
    PREDEFINED_VALUE(7);

    private final int code;
    ActionType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
