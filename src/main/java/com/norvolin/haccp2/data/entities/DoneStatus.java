package com.norvolin.haccp2.data.entities;

/**
 * Progress of a task, target or measurement. The code is what the database holds (see
 * DoneStatusConverter); 2, IN_PROGRESS, marks a measurement that is still waiting.
 */
public enum DoneStatus {
    UNDONE(1),
    IN_PROGRESS(2),
    FINISHED(3),
    ABORTED(4);

    private final int code;
    DoneStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
