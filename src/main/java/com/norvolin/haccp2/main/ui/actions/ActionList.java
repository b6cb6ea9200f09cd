/*
 * Lists the actions available for a measurement series and starts the one the user picks. onCreate
 * takes the activity-scoped MeasurementViewModel and chooses which live list of recent
 * measurements to observe. onCreateView builds a first adapter from the view model's current
 * state. Each later emission stores the list, sets the current series from its first item and
 * replaces the adapter. Taps come back through onActionSelected, which tells the view model where
 * to start and then navigates by the current action's input type.
 */
package com.norvolin.haccp2.main.ui.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementViewModel;
import com.norvolin.haccp2.main.ui.dialog.InfoDialogFragment;
import com.norvolin.haccp2.utils.LogTool;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public final class ActionList extends Fragment implements ActionSelectionListener {
    /**
     * Activity-scoped, so it is shared with other screens of the same activity; onCreateView and
     * both observers read it, so they rely on onCreate having set it.
     */
    private MeasurementViewModel measurementViewModel;
    /**
     * Set by onCreateView only when the inflated root is a RecyclerView; the observers put a new
     * adapter into it on every change.
     */
    private RecyclerView recyclerView;

    @Override
    public void onActionSelected(final int entry, final boolean singleAction) {
        // True starts a run of just this entry, false a run from this entry onward; the current
        // action is read afterwards, so the start call must come first.
        if (singleAction) {
            measurementViewModel.startForSingleAction(entry);
        } else {
            measurementViewModel.startActionsFrom(entry);
        }
        navigateToFirstAction(measurementViewModel.getCurrentAction().getInputType());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        measurementViewModel = new ViewModelProvider(activity).get(MeasurementViewModel.class);
        // With no recent measurements held yet, the series-id keyed live list is observed,
        // otherwise the general recent list; both observers do the same work and differ only in
        // their source.
        if (measurementViewModel.getRecentMeasurements().isEmpty()) observeNewMeasurementSeries();
        else observeExistingMeasurementSeries();
    }

    /**
     * Maps the action's input type to a navigation action id; a type with no case here leaves the
     * screen where it is, and NONE only logs.
     */
    private void navigateToFirstAction(@NotNull final ActionType actionType) {
        final NavController navController = NavHostFragment.findNavController(this);

        switch (actionType) {
            case PREDEFINED_VALUE: {
                navController.navigate(R.id.toPredefinedValue);
                break;
            }
            case NUMBER: {
                navController.navigate(R.id.toNumber);
                break;
            }
            case TEXT: {
                navController.navigate(R.id.toString);
                break;
            }
            case ACKNOWLEDGEMENT: {
                navController.navigate(R.id.toPassFail);
                break;
            }
            case PROBE_TEMPERATURE: {
                navController.navigate(R.id.toProbeTemperature);
                break;
            }
            case PICTURE: {
                navController.navigate(R.id.toPicture);
                break;
            }
            case DATE: {
                navController.navigate(R.id.toDateSelect);
                break;
            }
            case NONE: {
                LogTool.dlog("Unknown actionType @ActionList");
            }
        }
    }

    private void observeExistingMeasurementSeries() {
        // LiveData delivers to this observer only while the fragment is at least started, which
        // comes after onCreateView has set recyclerView.
        measurementViewModel.getRecentMeasurementsLive().observe(this, new Observer<List<Measurement>>() {
            @Override
            public void onChanged(@NotNull List<Measurement> measurements) {
                // An empty list keeps the previously set series; otherwise the first measurement's
                // series id becomes current, e.g. a list whose first item has series 7 sets series
                // 7.
                if (!measurements.isEmpty()) measurementViewModel.setCurrentSeries(measurements.get(0).getSeriesId());
                measurementViewModel.setRecentMeasurements(measurements);
                // A fresh layout manager and adapter are built on each change instead of notifying
                // the old adapter, so the rows always mirror the measurements just stored.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(new ActionListItemRecyclerViewAdapter(measurementViewModel.getAvailableActions(), measurementViewModel.getRecentMeasurements(), measurementViewModel.getTargetName(), ActionList.this));
            }
        });
    }

    private void observeNewMeasurementSeries() {
        measurementViewModel.getRecentMeasurementsBySeriesIdLive().observe(this, new Observer<List<Measurement>>() {
            @Override
            public void onChanged(@NotNull List<Measurement> measurements) {
                if (!measurements.isEmpty()) measurementViewModel.setCurrentSeries(measurements.get(0).getSeriesId());
                measurementViewModel.setRecentMeasurements(measurements);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(new ActionListItemRecyclerViewAdapter(measurementViewModel.getAvailableActions(), measurementViewModel.getRecentMeasurements(), measurementViewModel.getTargetName(), ActionList.this));
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NotNull final Menu menu, @NotNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_list_menu, menu);
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.action_list_fragment, container, false);
        // Required for onCreateOptionsMenu to be called so the action_list_menu items appear.
        setHasOptionsMenu(true);
        if (view instanceof RecyclerView) {
            final RecyclerView recycler = (RecyclerView) view;
            final Context context = getContext();
            recycler.setLayoutManager(new LinearLayoutManager(context));
            // Shows whatever the view model holds at creation time; the observer replaces this
            // adapter once the live list emits.
            recycler.setAdapter(new ActionListItemRecyclerViewAdapter(measurementViewModel.getAvailableActions(), measurementViewModel.getRecentMeasurements(), measurementViewModel.getTargetName(), this));
            this.recyclerView = recycler;
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull final MenuItem item) {
        // Starts true so both handled items report the event as consumed; only other ids fall
        // through to false.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                final FragmentActivity activity = getActivity();
                // Home goes back the same way as the system back button.
                if (activity != null) activity.onBackPressed();
                break;
            }
            case R.id.action_list_instructions: {
                final DialogFragment dialog = new InfoDialogFragment(R.layout.info_dialog_fragment);
                dialog.show(requireActivity().getSupportFragmentManager(), "InfoDialogFragment");
                break;
            }
            default:
                consumed = false;
        }
        return consumed;
    }

}
