/*
 * Request payload pairing a list of task ids, empty by default, with the device's default
 * time-zone ID.
 */
package com.norvolin.haccp2.data.entities;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class TaskFilter {
    private List<Integer> tasks;
    private final String timezone;

    public TaskFilter() {
        this.tasks = Collections.emptyList();
        // The zone is read once at construction, so a later change of the default zone does not
        // reach this filter.
        TimeZone zone = TimeZone.getDefault();
        this.timezone = zone.getID();
    }

    public final List<Integer> getTasks() {
        return this.tasks;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final void setTasks(List<Integer> tasks) {
        this.tasks = tasks;
    }
}
