/*
 * Drives the action list of MeasurementActivity under Robolectric against the test server that
 * ServerTest provides. Most tests log in, pick a task and a target through clickItem, and then
 * read rows of the R.id.list RecyclerView by their action name. One test binds
 * ActionListItemRecyclerViewAdapter directly, without any activity. open sets the shared
 * controller and activity fields, so it must run before row, enterBoxes or measureBoxes.
 */
package com.norvolin.haccp2.main.ui.actions;

import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The actions of the picked target, each with its last value; a row opens its input screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionListTest extends AppTestSupport.ServerTest {
    /**
     * Kept so that AppTestSupport.recreate can rebuild the activity after a rotation; activity is
     * then reassigned to the new instance.
     */
    private ActivityController<MeasurementActivity> controller;
    private MeasurementActivity activity;

    @Test
    public void eachActionShowsItsLastValue() {
        measureBoxes("12");
        // The test expects the stored "12" to be shown with two decimals and its unit, as "12.00
        // pcs".
        assertEquals("12.00 pcs", ((TextView) row("Number of boxes").findViewById(R.id.measuredValue)).getText().toString());
        // Best before was cancelled in measureBoxes and has no value, yet its row still shows the
        // open icon.
        assertEquals(View.VISIBLE, row("Best before").findViewById(R.id.actionOpenIcon).getVisibility());
    }

    @Test
    public void editRedoesOnlyThatAction() {
        measureBoxes("12");
        // The row's edit button, not the row itself, reopens the number input for this one action.
        row("Number of boxes").findViewById(R.id.editMeasuredValue).performClick();
        enterBoxes("15");
        // the round of the product line ends after the one action
        waitFor(() -> activity.getString(R.string.inspections_done).equals(ShadowToast.getTextOfLatestToast()));
        // Two stored measurements: the first value, 12, and the redone value, 15.
        waitFor(() -> server.stored("measurements").size() == 2);
    }

    @Test
    public void aDoneValueShowsInTheNormalColourInARowThatShowedADeviation() {
        Action boxes = new Action(1, "Number of boxes");
        boxes.setInputType(ActionType.NUMBER);
        Action bestBefore = new Action(2, "Best before");
        bestBefore.setInputType(ActionType.DATE);
        Measurement tooMany = new Measurement();
        tooMany.setAction(1);
        tooMany.setValue("99");
        // Only the first measurement is a deviation, so the first bind paints the value in the
        // deviation colour.
        tooMany.setDeviation(true);
        Measurement date = new Measurement();
        date.setAction(2);
        date.setValue("2026-12-31");
        ActionListItemRecyclerViewAdapter adapter = new ActionListItemRecyclerViewAdapter(
                Arrays.asList(boxes, bestBefore), Arrays.asList(tooMany, date), "Dairy delivery", null);
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // One holder is created and then bound at position 1 and again at position 2, the way
        // RecyclerView reuses a view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        // the holder is recycled for the date
        adapter.onBindViewHolder(holder, 2);
        // The second bind must reset the text colour; a colour left over from the deviation bind
        // would fail here.
        assertEquals(ContextCompat.getColor(context, R.color.withinLimitsMeasurementColor),
                ((TextView) holder.itemView.findViewById(R.id.measuredValue)).getCurrentTextColor());
    }

    @Test
    public void theInstructionsShowTheTaskInstruction() {
        open("1234", "Cold storage temperatures", "Cold room 2");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_list_instructions, 0);
        // The dialog is shown asynchronously, so the test polls for its fragment tag before
        // reading it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InfoDialogFragment") != null);
        assertInstructionShown();
        // turning the device recreates the activity and the dialog
        activity = AppTestSupport.recreate(controller);
        assertInstructionShown();
    }

    /**
     * requireDialog throws when the fragment has no dialog yet, so this runs only after the
     * fragment has been found.
     */
    private void assertInstructionShown() {
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InfoDialogFragment");
        assertEquals("Measure the core temperature of one product in every cold room.",
                ((TextView) info.requireDialog().findViewById(R.id.taskInstructions)).getText().toString());
    }

    private void open(String pin, String task, String target) {
        controller = AppTestSupport.logInController(pin);
        activity = controller.get();
        clickItem(activity, R.id.taskList, task);
        clickItem(activity, R.id.targetList, target);
        // The test also waits for the instructions menu item, because the toolbar menu can be
        // inflated after the destination changes and the instructions test clicks that item next.
        waitFor(() -> destination(activity) == R.id.actionList
                && ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_list_instructions) != null);
    }

    /** Records the number of boxes of a delivery, then cancels the next action and is back on the list. */
    private void measureBoxes(String boxes) {
        open("5678", "Goods receipt", "Dairy delivery");
        clickItem(activity, R.id.list, "Number of boxes");
        enterBoxes(boxes);
        // After the boxes are entered, the app moves on to the next action, the date screen.
        waitFor(() -> destination(activity) == R.id.dateSelect);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test also waits for the row, so that row() finds it in the laid-out list.
        waitFor(() -> destination(activity) == R.id.actionList && row("Number of boxes") != null);
    }

    private void enterBoxes(String boxes) {
        // The input view can appear later than the destination change, so the test waits for both
        // before typing.
        waitFor(() -> destination(activity) == R.id.number && activity.findViewById(R.id.input_value) != null);
        ((EditText) activity.findViewById(R.id.input_value)).setText(boxes);
        activity.findViewById(R.id.ok_btn).performClick();
    }

    /**
     * Scans only the children that are currently attached. It returns null before the list exists
     * or when no row matches; contentEquals compares against the displayed CharSequence.
     */
    private View row(String action) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.actionName);
            if (name != null && action.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
