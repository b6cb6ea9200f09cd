/*
 * Declares how waiting targets are stored, deleted and synced, found by id or by series id with
 * task, target and action numbers.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;

import com.norvolin.haccp2.data.entities.WaitingTarget;

import java.util.List;

public interface WaitingTargetRepository {
    void delete(String seriesId, int task, int target, int action);

    LiveData<List<WaitingTarget>> getAllLive();

    WaitingTarget getWaitingTarget(String id);

    List<WaitingTarget> getWaitingTargets(String seriesId, int task, int target, int action);

    void runSync();

    void save(List<WaitingTarget> waitingTargets);
}
