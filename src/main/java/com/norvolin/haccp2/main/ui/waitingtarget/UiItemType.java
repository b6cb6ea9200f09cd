/*
 * Task, target and action item kinds, each paired with a fixed integer code: 0, 1 or 2.
 */
package com.norvolin.haccp2.main.ui.waitingtarget;

public enum UiItemType{
    TASK(0),
    TARGET(1),
    ACTION(2);

    private final int code;

    UiItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
