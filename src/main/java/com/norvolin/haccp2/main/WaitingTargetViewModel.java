/*
 * Presents waiting targets to the UI as live data. getWaitingTargetUiList merges the repository's
 * live waiting targets with today's live tasks into two lists of equal length, where position i of
 * the entity list (a task, target or action) is matched by the waiting target at position i. The
 * count built in the constructor switches on that pair and counts entries that have a non-empty
 * due date. Lookups, plain target lists, saving and syncing are passed straight through to the
 * repository.
 */
package com.norvolin.haccp2.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.norvolin.haccp2.data.TaskRepository;
import com.norvolin.haccp2.data.WaitingTargetRepository;
import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.HaccpEntity;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.utils.WaitingItemsParser;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class WaitingTargetViewModel extends ViewModel {

    private final WaitingTargetRepository waitingTargetRepository;
    private final TaskRepository taskRepository;
    /**
     * These mediators are owned by the view model; the getters rewire their sources and return
     * these same instances, so observers stay attached across calls.
     */
    private final MediatorLiveData<List<WaitingTarget>> observableWaitingTargets;
    private final MediatorLiveData<Pair<List<WaitingTarget>, List<HaccpEntity>>> observableWaitingTargetUiList;
    private final LiveData<Integer> observableWaitingTargetCount;


    @Inject
    public WaitingTargetViewModel(WaitingTargetRepository waitingTargetRepository, TaskRepository taskRepository) {

        this.waitingTargetRepository = waitingTargetRepository;
        this.taskRepository = taskRepository;

        observableWaitingTargets = new MediatorLiveData<>();
        observableWaitingTargetUiList = new MediatorLiveData<>();
        // Calls getWaitingTargetUiList during construction, so the pair mediator already has both
        // sources wired, and while the count is observed it follows every change to targets or
        // tasks.
        observableWaitingTargetCount = Transformations.switchMap(getWaitingTargetUiList(), it -> waitingItemsCount(it));

    }

    /**
     * Returns a new LiveData holding the count already set, which switchMap swaps in for each
     * pair. The placeholder rows for tasks count only if their due date is non-empty. Example:
     * three entries with due dates that are null, empty and set give a count of 1.
     */
    private LiveData<Integer> waitingItemsCount(Pair<? extends List<WaitingTarget>, ? extends List<? extends HaccpEntity>> uiList) {
        // only waiting targets with a due date are counted
        List<WaitingTarget> waitingTargets = new ArrayList<>();
        for (WaitingTarget waitingTarget : uiList.getFirst()) {
            if (waitingTarget.getDueDateTime() != null && !waitingTarget.getDueDateTime().isEmpty()) {
                waitingTargets.add(waitingTarget);
            }
        }
        return new MutableLiveData<>(waitingTargets.size());
    }

    public LiveData<Integer> getWaitingTargetCount() {
        return observableWaitingTargetCount;
    }

    public WaitingTarget getWaitingTarget(String id) {
        return this.waitingTargetRepository.getWaitingTarget(id);
    }

    public LiveData<Pair<List<WaitingTarget>, List<HaccpEntity>>> getWaitingTargetUiList() {

        LiveData<List<WaitingTarget>> waitingTargetsLive = this.waitingTargetRepository.getAllLive();
        LiveData<List<Task>> tasksLive = this.taskRepository.getTodayTasksLive();

        // Removing any earlier registration of this source before adding it avoids
        // MediatorLiveData's IllegalArgumentException when the same source is added again with a
        // new observer lambda.
        observableWaitingTargetUiList.removeSource(waitingTargetsLive);
        // A change in either source rebuilds the whole pair from the latest value of each source;
        // until both sources hold values, the transformer emits two empty lists.
        observableWaitingTargetUiList.addSource(waitingTargetsLive, list -> {
            if (list != null) {
                observableWaitingTargetUiList.setValue(waitingTargetsListTransformer(waitingTargetsLive, tasksLive));
            }
        });


        observableWaitingTargetUiList.removeSource(tasksLive);
        observableWaitingTargetUiList.addSource(tasksLive, list -> {
            if (list != null) {
                observableWaitingTargetUiList.setValue(waitingTargetsListTransformer(waitingTargetsLive, tasksLive));
            }
        });



        return this.observableWaitingTargetUiList;
    }


    /**
     * Flattens tasks into aligned rows. Example: task T with target A, one delayed waiting target
     * for A, and action X with two waiting targets for T, A and X gives entities [T, A, X, X] and
     * waiting targets [placeholder, w1, w2, w3].
     */
    private Pair<List<WaitingTarget>, List<HaccpEntity>> waitingTargetsListTransformer(LiveData<List<WaitingTarget>> waitingTargetsLive, LiveData<List<Task>> tasksLive) {
        List<WaitingTarget> waitingTargets = waitingTargetsLive.getValue();
        List<Task> tasks = tasksLive.getValue();

        List<HaccpEntity> haccpEntities = new ArrayList<>();
        List<WaitingTarget> alignedWaitingTargets = new ArrayList<>();

        // Returns two empty lists rather than null when either source has not emitted yet.
        if(waitingTargets==null || tasks ==null)
            return new Pair<>(alignedWaitingTargets, haccpEntities);

        for (Task task : tasks) {
            haccpEntities.add(task);
            // This empty placeholder keeps both lists the same length, so index i of the task row
            // stays paired.
            alignedWaitingTargets.add(new WaitingTarget());
            for (Target target : task.getTargets()) {
                List<WaitingTarget> targetWaitingTargets = WaitingItemsParser.INSTANCE.findDelayedWaitingTargets(waitingTargets, task, target.getId());
                for (WaitingTarget targetWaitingTarget : targetWaitingTargets) {
                    haccpEntities.add(target);
                    alignedWaitingTargets.add(targetWaitingTarget);
                }
                // Actions are scanned once per target, so an action appears under every target for
                // which waiting targets match its task, target and action ids.
                for (Action action : task.getActions()) {
                    List<WaitingTarget> actionWaitingTargets = WaitingItemsParser.INSTANCE.findWaitingTargets(waitingTargets, task.getId(), target.getId(), action.getId());
                    for (WaitingTarget waitingTarget : actionWaitingTargets) {
                        haccpEntities.add(action);
                        alignedWaitingTargets.add(waitingTarget);
                    }
                }
            }
        }

        return new Pair<>(alignedWaitingTargets, haccpEntities);
    }

    public LiveData<List<WaitingTarget>> getWaitingTargetsLive(){

        LiveData<List<WaitingTarget>> waitingTargetsLive = this.waitingTargetRepository.getAllLive();

        // Uses the same re-registration pattern as above; a null list from the repository is
        // dropped rather than forwarded.
        observableWaitingTargets.removeSource(waitingTargetsLive);
        observableWaitingTargets.addSource(waitingTargetsLive, list -> {
            if (list != null) {
                observableWaitingTargets.setValue(list);
            }
        });



        return this.observableWaitingTargets;

    }

    /**
     * Calls printJson on each target and then saves the whole list in one repository call; an
     * empty list skips the loop and still reaches save.
     */
    public void saveWaitingTargets(List<WaitingTarget> targets){
        for (WaitingTarget target : targets) {
            target.printJson();
        }
        waitingTargetRepository.save(targets);
    }


    public void syncWaitingTargets() {
        waitingTargetRepository.runSync();
    }

}
