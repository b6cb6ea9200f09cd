/*
 * Declares the queries on stored waiting targets. Rows can be looked up by series, task, target
 * and action, by id, by their sent or resolved flag, or all together. The interface also declares
 * inserts that replace on conflict, deletes by object or by sent flag, and a call that marks rows
 * as sent.
 */
package com.norvolin.haccp2.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvolin.haccp2.data.entities.WaitingTarget;

import java.util.List;

/**
 * The waiting_targets table. getAll and getAllLive list the earliest due time first. Resolved rows
 * are included in every list until they are deleted.
 */
@Dao
public interface WaitingTargetDao {
    /**
     * A row matches only when all four values are equal; action is backquoted because it is an SQL
     * keyword.
     */
    @Query("SELECT * FROM waiting_targets WHERE seriesId = :seriesId AND task = :task AND target = :target AND `action` = :action")
    List<WaitingTarget> getWaitingTargets(String seriesId, int task, int target, int action);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWaitingTargets(List<WaitingTarget> waitingTargets);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWaitingTarget(WaitingTarget waitingTarget);

    @Query("SELECT * FROM waiting_targets ORDER BY dueDateTime")
    LiveData<List<WaitingTarget>> getAllLive();

    @Query("SELECT * FROM waiting_targets WHERE id = :id")
    WaitingTarget getWaitingTarget(String id);

    /**
     * Unsent rows come back in no set order.
     */
    @Query("SELECT * FROM waiting_targets WHERE sent = 0")
    List<WaitingTarget> getAllUnsent();

    /**
     * Ids that have no stored row are skipped without error.
     */
    @Query("UPDATE waiting_targets SET sent = 1 WHERE id IN (:ids)")
    void updateSentStatus(List<String> ids);

    @Query("SELECT * FROM waiting_targets WHERE resolved = 1")
    List<WaitingTarget> getAllResolved();

    @Delete
    void delete(List<WaitingTarget> waitingTargets);

    /**
     * Removes every sent row, whether it is resolved or not.
     */
    @Query("DELETE FROM waiting_targets WHERE sent = 1")
    void deleteSentWaitingTargets();

    @Query("SELECT * FROM waiting_targets ORDER BY dueDateTime")
    List<WaitingTarget> getAll();
}
