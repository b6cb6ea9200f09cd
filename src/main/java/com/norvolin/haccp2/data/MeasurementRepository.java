/*
 * Contract for storing measurements and exchanging them with the server: fetch by filter, reads by
 * task and target, a batched push and the save and sync steps.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;
import androidx.work.ListenableWorker;

import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementFilter;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface MeasurementRepository {
    void fetch(MeasurementFilter filter);

    List<Measurement> getAll();

    LiveData<List<Measurement>> getAllLive();

    LiveData<List<Measurement>> getRecentMeasurementsBySeriesIdLive(int taskId, int targetId, String seriesId);

    LiveData<List<Measurement>> getRecentMeasurementsLive(int taskId, int targetId);

    /**
     * Suspending form: the list is delivered through the continuation, and the returned Object is
     * either that list or the coroutine suspension marker.
     */
    Object getRecentMeasurementsSuspending(int taskId, int targetId, Continuation<? super List<Measurement>> continuation);

    ListenableWorker.Result pushMeasurementBatches();

    void runSaveSteps(Measurement measurement);

    void runSync();
}
