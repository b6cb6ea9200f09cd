/*
 * Room entity for the tasks table, keyed by id, holding a task's schedule strings, instruction,
 * flags, reminder, done and deviation status, and lists of actions, targets and user groups. The
 * id and name go up to HaccpEntity through its constructor, and every other field is set through
 * setters after construction. Equality combines the superclass check with id and done status only.
 * The lists are compared on demand through actionsEqual and targetsEqual, which share one
 * size-and-containment test that ignores order. Gson serializes the whole object for logging.
 */
package com.norvolin.haccp2.data.entities;

import androidx.room.Entity;

import com.google.gson.Gson;
import com.norvolin.haccp2.utils.LogTool;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "tasks", primaryKeys = "id")
public final class Task extends HaccpEntity {
    /**
     * Assigned in the static block at the end of the class, giving static-style access to
     * emptyTask.
     */
    public static final Companion Companion;

    private List<Action> actions;
    private boolean allDay;
    private String code;
    private DeviationStatus deviationStatus;
    private DoneStatus doneStatus;
    private String endTime;
    private String instruction;
    private boolean productLine;
    private Reminder reminder;
    private Integer sourceTaskId;
    private String startTime;
    private List<Target> targets;
    private List<UserGroup> userGroups;

    public Task() {
        this(0, "");
    }

    /**
     * Instruction starts empty, done status starts at UNDONE, and the three lists start as empty
     * immutable lists, so callers must install a new list through a setter rather than add to the
     * default one.
     */
    public Task(int id, String name) {
        super(id, name);
        instruction = "";
        userGroups = Collections.emptyList();
        targets = Collections.emptyList();
        actions = Collections.emptyList();
        doneStatus = DoneStatus.UNDONE;
    }

    /**
     * Returns null when the other collection is missing, otherwise whether both hold the same elements.
     */
    private final <T> Boolean sameContentWith(Collection<? extends T> collection, Collection<? extends T> other) {
        // Order is ignored and duplicates are not counted: [a, a, b] against [a, b, b] has equal
        // sizes and each side's elements are contained in the other, so the result is true. The
        // receiver collection must not be null, since size() is called on it.
        return other != null
                ? Boolean.valueOf(collection.size() == other.size() && collection.containsAll(other))
                : null;
    }

    public final boolean actionsEqual(Task task) {
        // A null actions list on the other task makes the helper return null, which is reported as
        // not equal.
        Boolean same = this.sameContentWith(this.actions, task.actions);
        if (same != null) {
            return same;
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Task)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        Task task = (Task)object;
        // Actions, targets and the remaining fields play no part here, so two tasks that differ
        // only in their lists are equal.
        return Objects.equals(this.id, task.id) && this.doneStatus == task.doneStatus;
    }

    public final List<Action> getActions() {
        return this.actions;
    }

    public final boolean getAllDay() {
        return this.allDay;
    }

    public final String getCode() {
        return this.code;
    }

    public final DeviationStatus getDeviationStatus() {
        return this.deviationStatus;
    }

    public final DoneStatus getDoneStatus() {
        return this.doneStatus;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    public final boolean getProductLine() {
        return this.productLine;
    }

    public final Reminder getReminder() {
        return this.reminder;
    }

    public final Integer getSourceTaskId() {
        return this.sourceTaskId;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final List<Target> getTargets() {
        return this.targets;
    }

    public final List<UserGroup> getUserGroups() {
        return this.userGroups;
    }

    @Override
    public int hashCode() {
        // Only the superclass hash and id feed the hash. Done status, though compared in equals,
        // is left out, so setDoneStatus does not change a task's hash.
        return Objects.hash(super.hashCode(), this.getId());
    }

    public final void printJson() {
        // Builds a new Gson on each call and serializes every field, lists included, before
        // passing the text to LogTool.dlog.
        LogTool.dlog("task json " + new Gson().toJson(this));
    }

    public final void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public final void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDeviationStatus(DeviationStatus deviationStatus) {
        this.deviationStatus = deviationStatus;
    }

    public final void setDoneStatus(DoneStatus doneStatus) {
        this.doneStatus = doneStatus;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public final void setProductLine(boolean productLine) {
        this.productLine = productLine;
    }

    public final void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public final void setSourceTaskId(Integer sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public final void setUserGroups(List<UserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    public final boolean targetsEqual(Task task) {
        // Same rule as actionsEqual: a null targets list on the other task reads as not equal.
        Boolean same = this.sameContentWith(this.targets, task.targets);
        if (same != null) {
            return same;
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Task emptyTask() {
            // Produces a task with id 0, an empty name and the constructor defaults above.
            Task task = new Task(0, "");
            task.id = 0;
            task.setName("");
            return task;
        }
    }

    static {
        Companion = new Companion();
    }
}
