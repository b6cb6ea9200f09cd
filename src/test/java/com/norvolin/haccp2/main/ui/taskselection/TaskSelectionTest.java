/*
 * Checks the order, done statuses and search of the task list after login. shownTasks waits until
 * the visible rows show exactly the given names in order, then returns the Task stored in each
 * row's tag; names reads those row labels. Each test logs in with a PIN that gives a different set
 * of tasks, and one test seeds the local database before login.
 */
package com.norvolin.haccp2.main.ui.taskselection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.MeasurementViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSelectionTest extends AppTestSupport.ServerTest {

    /** The tasks the list shows, top to bottom, once it shows the given names. */
    private static List<Task> shownTasks(RecyclerView list, String... names) {
        // List equality checks both order and count; calling it with no names waits for an empty
        // list.
        AppTestSupport.waitFor(() -> names(list).equals(Arrays.asList(names)));
        List<Task> tasks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's view tag holds the Task it shows.
            tasks.add((Task) list.getChildAt(i).getTag());
        }
        return tasks;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.task_name_text_view)).getText().toString());
        }
        return names;
    }

    @Test
    public void aMeasurementPutsItsTaskInProgressBehindUndoneOnesAndATapListsItsTargets() {
        MeasurementActivity activity = AppTestSupport.logIn("4321");
        RecyclerView list = activity.findViewById(R.id.taskList);
        // Before any measurement, Goods receipt is listed first.
        Task goodsReceipt = shownTasks(list, "Goods receipt", "Cold storage temperatures").get(0);

        // ViewModelProvider scoped to the activity returns the activity's own view model, so the
        // list sees this measurement.
        MeasurementViewModel viewModel = new ViewModelProvider(activity).get(MeasurementViewModel.class);
        // Task, target, action and value are all set before addMeasurement records the
        // measurement.
        viewModel.setCurrentTask(goodsReceipt);
        viewModel.setCurrentTarget(goodsReceipt.getTargets().get(0));
        viewModel.setCurrentAction(goodsReceipt.getActions().get(0));
        viewModel.setCurrentValue("12");
        viewModel.addMeasurement(false, false, "");
        // The measured task becomes IN_PROGRESS and moves behind the UNDONE task.
        List<Task> shown = shownTasks(list, "Cold storage temperatures", "Goods receipt");
        assertEquals(Arrays.asList(DoneStatus.UNDONE, DoneStatus.IN_PROGRESS),
                Arrays.asList(shown.get(0).getDoneStatus(), shown.get(1).getDoneStatus()));

        // Taps Goods receipt, now in the second row.
        list.getChildAt(1).performClick();
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.targetList) != null);
        assertEquals(R.id.targetSelection,
                Navigation.findNavController(activity, R.id.my_nav_host_fragment).getCurrentDestination().getId());
        RecyclerView targets = activity.findViewById(R.id.targetList);
        // Goods receipt has two targets, and Dairy delivery is listed first.
        AppTestSupport.waitFor(() -> targets.getChildCount() == 2);
        assertEquals("Dairy delivery", ((TextView) targets.getChildAt(0).findViewById(R.id.target_name_text_view)).getText().toString());
    }

    @Test
    public void targetsWithWaitingMeasurementsOnlyPutThemAndTheirTaskInProgress() {
        // a waiting measurement of the first action of each goods receipt target, kept from an earlier login
        List<Measurement> waiting = new ArrayList<>();
        // One measurement of task 11, action 110 for each of targets 1100 and 1101, marked
        // IN_PROGRESS and sent.
        for (int target : new int[]{1100, 1101}) {
            Measurement measurement = new Measurement();
            measurement.setTask(11);
            measurement.setTarget(target);
            measurement.setAction(110);
            measurement.setDoneStatus(DoneStatus.IN_PROGRESS);
            measurement.setSent(true);
            waiting.add(measurement);
        }
        // Inserted through query before login, so the rows exist when the task list loads; the
        // lambda returns null because only the write matters.
        AppTestSupport.query(db -> {
            db.measurementDao().insert(waiting);
            return null;
        });
        MeasurementActivity activity = AppTestSupport.logIn("5678");
        RecyclerView list = activity.findViewById(R.id.taskList);
        shownTasks(list, "Goods receipt");
        // The status can change after the list first shows, so it is polled.
        AppTestSupport.waitFor(() -> ((Task) list.getChildAt(0).getTag()).getDoneStatus() == DoneStatus.IN_PROGRESS);
        // Every target of the task must be IN_PROGRESS as well.
        for (Target target : ((Task) list.getChildAt(0).getTag()).getTargets()) {
            assertEquals(DoneStatus.IN_PROGRESS, target.getDoneStatus());
        }
    }

    @Test
    public void searchKeepsTheTasksWhoseNameHoldsTheText() {
        MeasurementActivity activity = AppTestSupport.logIn("4321");
        RecyclerView list = activity.findViewById(R.id.taskList);
        shownTasks(list, "Goods receipt", "Cold storage temperatures");

        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_main_search);
        search.expandActionView();
        // opening the search clears the filter, which reloads the list; a user types a moment later
        long typing = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > typing);
        ((SearchView) search.getActionView()).setQuery("STORAGEX", false);
        shownTasks(list);
        // a deleted letter widens the result again
        ((SearchView) search.getActionView()).setQuery("STORAGE", false);
        // "STORAGE" matches in upper case against the mixed-case name, leaving only Cold storage
        // temperatures.
        shownTasks(list, "Cold storage temperatures");
        ((SearchView) search.getActionView()).setQuery("", false);
        shownTasks(list, "Goods receipt", "Cold storage temperatures");
    }
}
