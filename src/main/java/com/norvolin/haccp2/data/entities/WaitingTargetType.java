/*
 * Two waiting-target kinds, each carrying a fixed integer code equal to its ordinal.
 */
package com.norvolin.haccp2.data.entities;

public enum WaitingTargetType {
    WAITING(0),
    DELAYED(1);

    private final int code;
    WaitingTargetType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
