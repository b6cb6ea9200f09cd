/*
 * Keeps task, waiting-target and measurement data up to date through periodic and daily syncing.
 * refreshTasks is the entry point: it arms a one-shot timer for just after the next midnight,
 * restarts a 24-hour countdown that syncs every 30 minutes, and syncs at once. Each sync calls
 * runSync on the three repositories, then fetches measurements filtered by the current tasks on
 * the executor. The midnight timer calls refreshTasks again, which renews the whole cycle every
 * day.
 */
package com.norvolin.haccp2.services;

import android.os.CountDownTimer;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.data.entities.MeasurementFilter;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.LocalDateTime;

@Singleton
public final class SyncWorker {

    /**
     * One day is 86,400,000 ms and the tick is 1,800,000 ms (30 minutes), the interval between
     * periodic syncs.
     */
    public final static long COUNTDOWN_SPAN = 24 * 60 * 60 * 1000;
    public final static long COUNTDOWN_TICK = 30 * 60 * 1000;

    private CountDownTimer midnightTrigger;
    private CountDownTimer syncTimer;

    private final TaskRepository taskRepository;
    private final WaitingTargetRepository waitingTargetRepository;
    private final MeasurementRepository measurementRepository;

    private final Executor executor;

    @Inject
    public SyncWorker(TaskRepository taskRepository,
                      WaitingTargetRepository waitingTargetRepository,
                      MeasurementRepository measurementRepository,
                      Executor executor) {
        this.taskRepository = taskRepository;
        this.waitingTargetRepository = waitingTargetRepository;
        this.measurementRepository = measurementRepository;
        this.executor = executor;
    }

    private void runSync(){

        taskRepository.runSync();

        waitingTargetRepository.runSync();
		measurementRepository.runSync();

        executor.execute(() -> measurementRepository.fetch(new MeasurementFilter(taskRepository.getTasks())));
    }

    private void setMidnightTrigger(){
        // Fires two seconds after the next midnight
        long timeToMidnight = COUNTDOWN_SPAN - LocalDateTime.now().getMillisOfDay();
        timeToMidnight = timeToMidnight + 2000;
        if(midnightTrigger != null) {
            midnightTrigger.cancel();
        }
        // The tick interval equals the whole duration, so only onFinish matters, and onTick is
        // left empty.
        midnightTrigger = new CountDownTimer(timeToMidnight, timeToMidnight) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refreshTasks();
            }
        };
        midnightTrigger.start();
    }

    private void setRefreshTimer(){
        if(syncTimer != null) {
            syncTimer.cancel();
        }
        // Once created, the same timer is reused and restarted rather than replaced.
        syncTimer = this.syncTimer != null ? this.syncTimer
                : new CountDownTimer(COUNTDOWN_SPAN, COUNTDOWN_TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skip the tick fired right at start; refreshTasks syncs itself
                if (millisUntilFinished < COUNTDOWN_SPAN - COUNTDOWN_TICK){
                    runSync();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        syncTimer.start();
    }

    public void refreshTasks() {
        setMidnightTrigger();
        setRefreshTimer();
        runSync();
    }
}
