/*
 * Exposes today's completed measurements as display-ready views. Reading the view list takes
 * today's cached tasks, asks the measurement repository to fetch measurements filtered by those
 * tasks, and then maps the repository's live measurement list into measurement views, pairing each
 * emitted list with the cached tasks again.
 */
package com.norvolin.haccp2.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.norvolin.haccp2.data.MeasurementRepository;
import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementFilter;
import com.norvolin.haccp2.data.entities.MeasurementView;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.utils.WaitingItemsParser;

import java.util.List;

import javax.inject.Inject;

public class DoneMeasurementViewModel extends ViewModel {


    private final TaskRepository taskRepository;

    private final MeasurementRepository measurementRepository;

    @Inject
    public DoneMeasurementViewModel(TaskRepository taskRepository, MeasurementRepository measurementRepository) {
        this.taskRepository = taskRepository;
        this.measurementRepository = measurementRepository;
    }

    /**
     * Re-reads the task cache on every emission instead of reusing the tasks given to the fetch,
     * so the views pair with whatever the cache holds when the measurement list changes.
     */
    private List<MeasurementView> doneMeasurementsTransformer(List<Measurement> measurements){
        List<Task> tasks = taskRepository.getTodayTasksCached();
        return WaitingItemsParser.INSTANCE.getMeasurementViews(tasks, measurements);
    }

    private LiveData<List<Measurement>> getDoneMeasurementsLive(){
        List<Task> tasks = taskRepository.getTodayTasksCached();
        measurementRepository.fetch(new MeasurementFilter(tasks));
        return measurementRepository.getAllLive();
    }

    /**
     * Each call starts a new fetch and returns a new mapped LiveData, so calling it repeatedly
     * repeats the fetch.
     */
    public LiveData<List<MeasurementView>> getDoneMeasurementViews(){
        return Transformations.map(getDoneMeasurementsLive(), this::doneMeasurementsTransformer);
    }


}
