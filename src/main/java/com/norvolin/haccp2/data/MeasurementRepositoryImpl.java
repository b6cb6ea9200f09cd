/*
 * Keeps measurements in a local DAO and exchanges them with the server. runSaveSteps and runSync
 * run their DAO work on the injected executor and then call pushMeasurementBatches. That method
 * reads every unsent row, splits the rows into chunks of 100 and posts each chunk synchronously.
 * Accepted ids are then marked sent and rejected rows deleted. fetch pulls done measurements
 * through the api and stores the ones not already waiting locally.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;
import androidx.work.ListenableWorker;

import com.norvolin.haccp2.data.converters.DoneStatusConverter;
import com.norvolin.haccp2.data.db.MeasurementDao;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementFilter;
import com.norvolin.haccp2.data.network.HaccpHttpClient;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.utils.LogTool;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public final class MeasurementRepositoryImpl implements MeasurementRepository {
    /**
     * Largest number of measurements in one POST, so 250 unsent rows go out as 100, 100 and 50.
     */
    public static final int MEASUREMENT_BATCH_SIZE = 100;

    // Logging
    public static final String TAG = "MeasurementRepositoryI";

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    // Services
    final HaccpWebService api;
    final MeasurementDao dao;
    /**
     * Runs every DAO write and the start of fetch. pushMeasurementBatches itself runs on the
     * thread that calls it.
     */
    final Executor executor;

    /**
     * Each argument goes through checkNotNullParameter, which throws NullPointerException on null
     * before any field is set.
     */
    @Inject
    public MeasurementRepositoryImpl(HaccpWebService api, MeasurementDao dao,
            Executor executor) {
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(dao, "dao");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.api = api;
        this.dao = dao;
        this.executor = executor;
    }

    /**
     * Runs on the executor, so pushMeasurements returns before these updates land.
     * sentMeasurements must be exactly the batch that was posted, so that its ids can be matched.
     */
    private void handleSentMeasurements(final List<Measurement> sentMeasurements, final List<String> acceptedIds) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                dao.updateSentStatus(acceptedIds);
                // Rows are deleted only when fewer ids came back than were sent. For example, 100
                // sent and 97 accepted removes the 3 rows whose id is not in acceptedIds.
                if (sentMeasurements.size() > acceptedIds.size()) {
                    ArrayList list = new ArrayList();
                    for (Object element : sentMeasurements) {
                        boolean contains = acceptedIds.contains(((Measurement) element).getId());
                        if (!contains) {
                            list.add(element);
                        }
                    }
                    // Deleting the rejected rows locally keeps a later push from sending them
                    // again.
                    dao.deleteAll(list);
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Measurement measurement = (Measurement) iterator.next();
                        String message = "Backend rejected following measurement: " + measurement.toJsonString();
                    }
                }
            }
        });
    }

    /**
     * Posts one batch and turns the outcome into a worker result. A successful reply with no body
     * still counts as success but updates no row.
     */
    private ListenableWorker.Result pushMeasurements(List<Measurement> measurements) {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "ListenableWorker.Result.success()");
        try {
            // execute() blocks the calling thread until the reply arrives, so this must run off
            // the main thread.
            Response response = HaccpHttpClient.INSTANCE.postMeasurements(measurements).execute();
            List acceptedIds = (List) response.body();
            Intrinsics.checkNotNullExpressionValue(response, "response");
            if (response.isSuccessful()) {
                if (acceptedIds != null) {
                    handleSentMeasurements(measurements, acceptedIds);
                }
            } else {
                // An HTTP error status gives failure rather than retry, and that ends the batch
                // loop in pushMeasurementBatches.
                String message = "Measurements can't be sent to REST - HTTP status: " + response.code();
                result = ListenableWorker.Result.failure();
                Intrinsics.checkNotNullExpressionValue(result, "ListenableWorker.Result.failure()");
            }
        } catch (IOException ioException) {
            String message = "Measurements can't be sent to REST " + ioException.getMessage();
            result = ListenableWorker.Result.retry();
            Intrinsics.checkNotNullExpressionValue(result, "ListenableWorker.Result.retry()");
        }
        return result;
    }

    /**
     * Returns at once: an executor task enqueues the call, and the callback runs asynchronously
     * with failures only logged. Fetched rows are marked sent, FINISHED and ActionType.NONE before
     * they are stored.
     */
    @Override
    public void fetch(final MeasurementFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                api.getDoneMeasurements(filter).enqueue(new Callback<List<Measurement>>() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        LogTool.dlog("Could not fetch measurements from server: " + t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        // A null body, as on an error status, stores nothing.
                        final List measurements = (List) response.body();
                        if (measurements != null) {
                            Intrinsics.checkNotNullExpressionValue(measurements, "measurements");
                            Iterator iterator = measurements.iterator();
                            while (iterator.hasNext()) {
                                Measurement measurement = (Measurement) iterator.next();
                                measurement.setSent(true);
                                measurement.setDoneStatus(DoneStatus.FINISHED);
                                measurement.setInputType(ActionType.NONE);
                            }
                            // The DAO read and insert go back onto the executor instead of running
                            // on the callback thread.
                            executor.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    List waitingInDb = dao.getAllWaiting();
                                    Intrinsics.checkNotNullExpressionValue(measurements, "measurements");
                                    // Server copies of locally waiting measurements are not stored
                                    List newMeasurement = kotlin.collections.CollectionsKt.toMutableList((Collection) measurements);
                                    // removeAll relies on Measurement.equals, so that method
                                    // decides which server rows count as already waiting.
                                    newMeasurement.removeAll(waitingInDb);
                                    dao.insert(newMeasurement);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public List<Measurement> getAll() {
        return dao.getAll();
    }

    @Override
    public LiveData<List<Measurement>> getAllLive() {
        return dao.getAllLive();
    }

    @Override
    public LiveData<List<Measurement>> getRecentMeasurementsBySeriesIdLive(int taskId, int targetId, String seriesId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        return dao.getRecentMeasurementsBySeriesIdLive(taskId, targetId, seriesId);
    }

    @Override
    public LiveData<List<Measurement>> getRecentMeasurementsLive(int taskId, int targetId) {
        return dao.getRecentMeasurementsLive(taskId, targetId);
    }

    @Override
    public Object getRecentMeasurementsSuspending(int taskId, int targetId, Continuation<? super List<Measurement>> continuation) {
        return dao.getRecentMeasurementsSuspending(taskId, targetId, continuation);
    }

    /**
     * Returns success when nothing is unsent or when every batch succeeds. Otherwise it returns
     * the first non-success result and skips the later batches. It blocks once per batch.
     */
    @Override
    public ListenableWorker.Result pushMeasurementBatches() {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "ListenableWorker.Result.success()");
        List<Measurement> unsentMeasurements = dao.getAllUnsent();
        if (unsentMeasurements.isEmpty()) {
            return result;
        }
        // chunked keeps the order and leaves a short last chunk, so 230 rows become 100, 100 and
        // 30.
        List batches = kotlin.collections.CollectionsKt.chunked(unsentMeasurements, MEASUREMENT_BATCH_SIZE);
        Iterator iterator = batches.iterator();
        while (iterator.hasNext()) {
            List batch = (List) iterator.next();
            result = pushMeasurements(batch);
            // The result is compared with a fresh success(), which equals any success that carries
            // no output data.
            if (!Intrinsics.areEqual(result, ListenableWorker.Result.success())) {
                break;
            }
        }
        return result;
    }

    /**
     * One executor task runs three steps in order: update the series status, insert the
     * measurement, push every unsent row. Because the push comes last, it sees the new row.
     */
    @Override
    public void runSaveSteps(final Measurement measurement) {
        Intrinsics.checkNotNullParameter(measurement, "measurement");
        // seriesId is read on the caller's thread before the task is queued, while the other
        // fields are read inside the task.
        final String seriesId = measurement.getSeriesId();
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The status is passed in the integer form from DoneStatusConverter, together with
                // the series id and the measurement's action.
                dao.updateDoneStatus(DoneStatusConverter.toInteger(measurement.getDoneStatus()), seriesId, measurement.getAction());
                dao.insert(measurement);
                pushMeasurementBatches();
            }
        });
    }

    @Override
    public void runSync() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Whatever deleteObsoleteMeasurements removes is gone before the push reads the
                // unsent rows.
                dao.deleteObsoleteMeasurements();
                pushMeasurementBatches();
            }
        });
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker markerObject) {
            this();
        }
    }
}
