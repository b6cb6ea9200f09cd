/*
 * Drives the waiting-targets tab end to end against the test server. Each test first posts one
 * waiting target for task 10, target 1000 through the save endpoint, then logs in with the PIN, so
 * the login's start pulls that target onto the device; saveOnServer must therefore run before
 * logIn. The first test follows a WAITING row from the tab badge through its pass/fail input until
 * the server's waiting list is empty. The second taps a DELAYED row and lands on the probe
 * temperature input. badge and showWaitingTab both take the tab at index 1 as the waiting tab.
 */
package com.norvolin.haccp2.main.ui.waitingtarget;

import static com.norvolin.haccp2.AppTestSupport.callServer;
import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementActivity;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Waiting items the server holds for Anna (Kitchen): Cold room 1 of the cold storage task.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingTargetsTest extends AppTestSupport.ServerTest {
    /**
     * Server path of user 1's waiting targets; it reads "[]" once the pass below has resolved the
     * target and the app has sent it.
     */
    private static final String WAITING = "rest/v1/mobile/haccp2/users/1/targets/waiting";
    private MeasurementActivity activity;

    @Test
    public void aWaitingActionIsBadgedOpensItsInputScreenAndIsResolvedWhenMeasured() throws Exception {
        // Action 101 is the action whose row reads "Room is clean", and this single item is what
        // the badge counts.
        saveOnServer("WAITING", 101);
        activity = AppTestSupport.logIn("1234");
        // The badge turns visible only after the start's sync has stored the target, so the test
        // waits instead of asserting at once.
        waitFor(() -> badge().getVisibility() == View.VISIBLE);
        assertEquals("1", badge().getText().toString());

        showWaitingTab();
        clickItem(activity, R.id.waitingTargetList, "Room is clean");
        waitFor(() -> destination(activity) == R.id.passFail);
        // Passing the check gives the measurement that resolves the waiting target.
        activity.findViewById(R.id.pass_button).performClick();

        waitFor(() -> waitingOnServer().equals("[]"));
        // With nothing left waiting, the badge is hidden as INVISIBLE, and the app is back on task
        // selection.
        waitFor(() -> destination(activity) == R.id.taskSelection && badge().getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aPostponedTargetOpensItsFirstOpenAction() throws Exception {
        // Action 100 is the probe temperature action, which the test expects to open as the first
        // open action.
        saveOnServer("DELAYED", 100);
        activity = AppTestSupport.logIn("1234");
        showWaitingTab();
        RecyclerView list = activity.findViewById(R.id.waitingTargetList);
        // Waits until both rows are in the list before tapping the second one.
        waitFor(() -> list.getChildCount() == 2);
        // a tap right after a sync changed the list, before its rows are laid out again
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        clickItem(activity, R.id.waitingTargetList, "Cold room 1");
        waitFor(() -> destination(activity) == R.id.probeTemperature);
        assertEquals("Core temperature", activity.measurementViewModel.getActionName());
    }

    private void saveOnServer(String type, int action) throws Exception {
        // Seconds are cut off so Instant.toString writes no fraction, and the due time lies one
        // hour ahead, so the target is still open.
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        callServer(server, "POST", "rest/v1/mobile/haccp2/targets/waiting/save", "[{\"id\":\"w-1\",\"seriesId\":\"s-1\","
                + "\"task\":10,\"target\":1000,\"action\":" + action + ",\"type\":\"" + type + "\",\"created\":\"" + now
                + "\",\"dueDateTime\":\"" + now.plus(Duration.ofHours(1)) + "\",\"resolved\":false,\"sent\":true}]");
    }

    private String waitingOnServer() {
        try {
            // Wraps the checked IOException so the call can run inside the waitFor lambda.
            return callServer(server, "GET", WAITING, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showWaitingTab() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
    }

    private TextView badge() {
        // The badge sits in the custom view of tab 1, not in the tab's own text.
        return ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).getCustomView().findViewById(R.id.cart_badge);
    }
}
