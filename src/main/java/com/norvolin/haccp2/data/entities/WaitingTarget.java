/*
 * Room entity for the waiting_targets table, keyed by a random UUID string. It links task, target
 * and action ids to a due date-time, a creation timestamp, a type, and sent and resolved flags.
 * Targets sharing a seriesId form one series: the copy constructor keeps the series and creation
 * time while issuing a new id and due date. Instances also travel between Android components as a
 * Parcelable, so writeToParcel and the private Parcel constructor must handle fields in the same
 * order. Equality uses id and due date, and the hash uses id alone.
 */
package com.norvolin.haccp2.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.norvolin.haccp2.constants.TimeStampUtilKt;
import com.norvolin.haccp2.utils.LogTool;

import java.util.Objects;
import java.util.UUID;

@Entity(tableName = "waiting_targets")
public final class WaitingTarget implements Parcelable {
    public static final Companion Companion = new Companion();
    public static final Creator<WaitingTarget> CREATOR = new Creator<WaitingTarget>() {
        @Override
        public WaitingTarget createFromParcel(Parcel parcel) {
            return new WaitingTarget(parcel);
        }

        @Override
        public WaitingTarget[] newArray(int size) {
            return new WaitingTarget[size];
        }
    };
    private int action;
    private String created;
    private String dueDateTime;
    @PrimaryKey
    @NonNull
    private String id;
    private boolean resolved;
    private boolean sent;
    private String seriesId;
    private int target;
    private int task;
    private WaitingTargetType type;

    /**
     * Both ids are fresh UUIDs, so every instance made this way starts its own series. The
     * remaining fields stay unset until setters run.
     */
    public WaitingTarget() {
        id = UUID.randomUUID().toString();
        seriesId = UUID.randomUUID().toString();
    }

    /**
     * created is stamped from the current time through TimeStampUtilKt, while sent and resolved
     * start false.
     */
    public WaitingTarget(String seriesId, int taskId, int targetId, int actionId, String dueDateTime, WaitingTargetType type) {
        this.id = UUID.randomUUID().toString();
        this.seriesId = seriesId;
        task = taskId;
        target = targetId;
        action = actionId;
        this.dueDateTime = dueDateTime;
        created = TimeStampUtilKt.getTimeStamp();
        this.type = type;
    }

    /**
     * Rescheduling copy. Copying a target with a later dueDateTime yields a new row with its own
     * id but the same seriesId, task, target, action, type and creation stamp. Sent and resolved
     * are not copied and start false.
     */
    public WaitingTarget(WaitingTarget other, String dueDateTime) {
        this.id = UUID.randomUUID().toString();
        task = other.task;
        target = other.target;
        action = other.action;
        seriesId = other.seriesId;
        this.dueDateTime = dueDateTime;
        created = other.created;
        type = other.type;
    }

    private WaitingTarget(Parcel parcel) {
        String parcelId = parcel.readString();
        // A null string read back becomes empty, so id and seriesId end up non-null here.
        id = parcelId != null ? parcelId : "";
        task = parcel.readInt();
        target = parcel.readInt();
        action = parcel.readInt();
        String parcelSeriesId = parcel.readString();
        seriesId = parcelSeriesId != null ? parcelSeriesId : "";
        dueDateTime = parcel.readString();
        created = parcel.readString();
        // Relies on the ordinal written in writeToParcel, so reordering the WaitingTargetType
        // constants changes how parcels map back. A type written as null comes back as WAITING,
        // ordinal 0.
        type = WaitingTargetType.values()[parcel.readInt()];
        sent = parcel.readByte() != ((byte) 0);
        resolved = parcel.readByte() != ((byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WaitingTarget)) {
            return false;
        }
        // Two rows with the same id but different due dates are unequal, yet they hash alike
        // because hashCode uses id only. Equal objects therefore always hash alike.
        return Objects.equals(id, ((WaitingTarget) other).id) && Objects.equals(dueDateTime, ((WaitingTarget) other).dueDateTime);

    }

    public final int getAction() {
        return this.action;
    }

    public final String getCreated() {
        return this.created;
    }

    public final String getDueDateTime() {
        return this.dueDateTime;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean getResolved() {
        return this.resolved;
    }

    public final boolean getSent() {
        return this.sent;
    }

    public final String getSeriesId() {
        return this.seriesId;
    }

    public final int getTarget() {
        return this.target;
    }

    public final int getTask() {
        return this.task;
    }

    public final WaitingTargetType getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Derived from the hash of the UUID string, so it matches hashCode and stays the same as long
     * as the id is unchanged.
     */
    public final int notificationId() {
        return id.hashCode();
    }

    public final void printJson() {
        LogTool.dlog("waitingTarget json " + new Gson().toJson(this));
    }

    public final void setAction(int action) {
        this.action = action;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public final void setSent(boolean sent) {
        this.sent = sent;
    }

    public final void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public final void setTarget(int target) {
        this.target = target;
    }

    public final void setTask(int task) {
        this.task = task;
    }

    public final void setType(WaitingTargetType type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here mirrors the Parcel constructor field by field. Changing one side without
        // the other misreads every field after the change.
        dest.writeString(id);
        dest.writeInt(task);
        dest.writeInt(target);
        dest.writeInt(action);
        dest.writeString(seriesId);
        dest.writeString(dueDateTime);
        dest.writeString(created);
        dest.writeInt(type != null ? type.ordinal() : 0);
        dest.writeByte(sent ? (byte) 1 : (byte) 0);
        dest.writeByte(resolved ? (byte) 1 : (byte) 0);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
