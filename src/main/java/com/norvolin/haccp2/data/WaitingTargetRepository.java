package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;

import com.norvolin.haccp2.data.entities.WaitingTarget;

import java.util.List;

/**
 * delete and getWaitingTargets take the same string and three int arguments, in the same order.
 */
public interface WaitingTargetRepository {
    void delete(String str, int i, int i2, int i3);

    LiveData<List<WaitingTarget>> getAllLive();

    WaitingTarget getWaitingTarget(String str);

    List<WaitingTarget> getWaitingTargets(String str, int i, int i2, int i3);

    void runSync();

    void save(List<WaitingTarget> list);
}
