/*
 * Tests the toolbar actions and gestures of an action's input screen against the test server. The
 * setup logs in with 1234 and taps through to the pass/fail action of Cold room 2. Each test then
 * checks one of four things: skip records a SKIPPED measurement, a left swipe asks to skip,
 * postponing sends a DELAYED waiting target, or back cancels the inspection.
 */
package com.norvolin.haccp2.main;

import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * On an input screen: skip the action, postpone the target, or cancel the inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest extends AppTestSupport.ServerTest {
    private MeasurementActivity activity;

    @Before
    public void setUp() {
        activity = AppTestSupport.logIn("1234");
        clickItem(activity, R.id.taskList, "Cold storage temperatures");
        clickItem(activity, R.id.targetList, "Cold room 2");
        clickItem(activity, R.id.list, "Room is clean");
        // The wait lasts until the pass/fail screen is shown and its toolbar menu holds the skip
        // item; only then can the tests use the menu.
        waitFor(() -> destination(activity) == R.id.passFail && menu().findItem(R.id.action_skip) != null);
    }

    @Test
    public void skipRecordsTheActionAsSkipped() {
        menu().performIdentifierAction(R.id.action_skip, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server stores one measurement, and its value must be SKIPPED.
        waitFor(() -> server.stored("measurements").size() == 1);
        assertEquals("SKIPPED", server.stored("measurements").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void swipingLeftAsksToSkip() {
        View screen = activity.findViewById(R.id.swipe_container);
        // The finger goes down at x 400 and up at x 100 ten milliseconds later, a leftward swipe
        // at the same height.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(activity.getString(R.string.skip_confirmation_title),
                ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void postponingSavesAndSendsTheTargetAsDelayed() {
        menu().performIdentifierAction(R.id.action_wait, 0);
        ((NumberPicker) dialog().findViewById(R.id.custom_picker_hour)).setValue(2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.stored("waitingTargets").size() == 1);
        JsonObject waiting = server.stored("waitingTargets").get(0).getAsJsonObject();
        // The target is sent as a waiting target of type DELAYED, and the screen returns to the
        // action list.
        assertEquals("DELAYED", waiting.get("type").getAsString());
        assertEquals(101, waiting.get("action").getAsInt());
        waitFor(() -> destination(activity) == R.id.actionList);
    }

    @Test
    public void backCancelsTheInspection() {
        activity.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> destination(activity) == R.id.actionList);
        // After the confirmed cancel, no target is selected any more.
        assertFalse(activity.measurementViewModel.getTargetSelected().get());
    }

    private Menu menu() {
        // The menu is read from the activity's toolbar, where the screen's actions appear.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static AlertDialog dialog() {
        // The latest dialog Robolectric recorded is the one the last action opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
