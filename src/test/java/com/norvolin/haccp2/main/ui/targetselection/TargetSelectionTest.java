/*
 * Covers the target list of one task, where a target can be picked by tap, search, key events from
 * a hardware scanner or a camera scan result, and the choice opens its actions. setUp logs in
 * through a controller, kept so that recreate can rotate the activity, opens Cold storage
 * temperatures, and waits until the menu and the targets exist. The recent-series tests use
 * measureAndAnswer, which stores one measurement for Cold room 2 and picks that target again to
 * raise the continue-or-start question. Dialogs are found by tag in the child fragment manager of
 * targetSelection, the fragment at the current navigation destination.
 */
package com.norvolin.haccp2.main.ui.targetselection;

import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.norvolin.android.core.barcodescan.BarcodeScanActivity;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The target list of a task: a target picked by tap, search, hardware scanner or camera scan
 * opens its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetSelectionTest extends AppTestSupport.ServerTest {
    private ActivityController<MeasurementActivity> controller;
    private MeasurementActivity activity;

    @Before
    public void setUp() {
        // a touch screen, as on the device: no row holds the focus that a scanner's Enter would click
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = AppTestSupport.logInController("1234");
        activity = controller.get();
        clickItem(activity, R.id.taskList, "Cold storage temperatures");
        // The toolbar menu and the target data arrive separately, so setUp waits for each.
        waitFor(() -> menu().findItem(R.id.action_search) != null);
        // the targets have arrived: search and scans look them up
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.targetList)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aTappedTargetOpensItsActions() {
        clickItem(activity, R.id.targetList, "Cold room 2");
        assertActionsOf("Cold room 2");
    }

    @Test
    public void searchKeepsTheTargetsWhoseNameMatches() {
        MenuItem search = menu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ROOM 2", false);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.targetList)).getAdapter().getItemCount() == 1);
        clickItem(activity, R.id.targetList, "Cold room 2");
    }

    @Test
    public void aRecentSeriesCanBeContinued() {
        // The negative option continues the stored series, so the view model's current series must
        // equal it.
        String series = measureAndAnswer(R.id.negativeOption);
        waitFor(() -> destination(activity) == R.id.actionList && series.equals(activity.measurementViewModel.getCurrentSeries()));
    }

    @Test
    public void aNewSeriesCanBeStartedInstead() {
        // The positive option starts a new series: the recent measurements are cleared and the
        // series id changes.
        String series = measureAndAnswer(R.id.positiveOption);
        waitFor(() -> destination(activity) == R.id.actionList);
        assertTrue(activity.measurementViewModel.getRecentMeasurements().isEmpty());
        assertNotEquals(series, activity.measurementViewModel.getCurrentSeries());
    }

    @Test
    public void theQuestionOutlivesATurnOfTheDevice() {
        // Option 0 leaves the question open, so it must survive the recreate and be answered
        // afterwards.
        String series = measureAndAnswer(0);
        activity = AppTestSupport.recreate(controller);
        // After a recreate, the fragment can be restored before its Dialog is built, so the test
        // waits for both.
        waitFor(() -> dialog() != null && dialog().getDialog() != null);
        dialog().requireDialog().findViewById(R.id.negativeOption).performClick();
        waitFor(() -> destination(activity) == R.id.actionList && series.equals(activity.measurementViewModel.getCurrentSeries()));
    }

    @Test
    public void afterACancelledQuestionTheScannerSelectsAgain() {
        measureAndAnswer(R.id.cancelOption);
        // Cancelling removes the dialog fragment; a later scan of Cold room 2's code must raise
        // the question again.
        waitFor(() -> dialog() == null);
        scan("4006381333948");
        waitFor(() -> dialog() != null);
    }

    @Test
    public void leavingBeforeTheRecentSeriesCheckEndsFailsNothing() {
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions on this thread are collected instead of failing at once; the finally
        // restores the previous handler for later code.
        Thread.currentThread().setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        try {
            ((RecyclerView) activity.findViewById(R.id.targetList)).getChildAt(0).performClick();
            activity.onBackPressed();
            // Lets one second of wall-clock time pass for any pending work to finish or fail.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void theInstructionsOutliveATurnOfTheDevice() {
        menu().performIdentifierAction(R.id.action_show_instructions, 0);
        activity = AppTestSupport.recreate(controller);
        waitFor(() -> instructions() != null && instructions().getDialog() != null);
        assertEquals("Measure the core temperature of one product in every cold room.",
                ((TextView) instructions().requireDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aHardwareScannerSelectsTheTargetByItsCode() {
        scan("4006381333948");
        assertActionsOf("Cold room 2");
    }

    @Test
    public void anUnknownCodeIsReported() {
        // A code that no target has; the test expects the unknown-code toast.
        scan("123");
        waitFor(() -> activity.getString(R.string.unknown_product_code).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCameraSelectsTheTargetByItsProductNumber() {
        menu().performIdentifierAction(R.id.action_read_barcode, 0);
        // The menu action must start BarcodeScanActivity for a result; the test builds that
        // activity from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeScanActivity.class.getName(), started.intent.getComponent().getClassName());
        BarcodeScanActivity camera = Robolectric.buildActivity(BarcodeScanActivity.class, started.intent).setup().get();
        // the camera reads the code
        camera.barcodeResult(new BarcodeResult(new Result("CR-1", null, null, BarcodeFormat.CODE_128), null));
        // Passes the scanner activity's result code and intent back, as the system would on
        // return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertActionsOf("Cold room 1");
    }

    /**
     * Measures an action of a target, picks the target again and answers the question whether to
     * continue its recent series; returns that series.
     */
    private String measureAndAnswer(int option) {
        clickItem(activity, R.id.targetList, "Cold room 2");
        clickItem(activity, R.id.list, "Room is clean");
        waitFor(() -> activity.findViewById(R.id.pass_button) != null);
        activity.findViewById(R.id.pass_button).performClick();
        // Waits for the upload and for the action list before backing out, so the second pick
        // finds a recent series.
        waitFor(() -> server.stored("measurements").size() == 1 && destination(activity) == R.id.actionList);
        activity.onBackPressed();

        clickItem(activity, R.id.targetList, "Cold room 2");
        waitFor(() -> dialog() != null);
        // An option of 0 leaves the dialog unanswered.
        if (option != 0) {
            dialog().requireDialog().findViewById(option).performClick();
        }
        // The seriesId of the single stored measurement, read from the server.
        return server.stored("measurements").get(0).getAsJsonObject().get("seriesId").getAsString();
    }

    /** The dialogs the target list shows. */
    private DialogFragment dialog() {
        // Returns null while no question is shown; callers poll it.
        return (DialogFragment) targetSelection().getChildFragmentManager().findFragmentByTag("CustomDialogFragment");
    }

    private DialogFragment instructions() {
        return (DialogFragment) targetSelection().getChildFragmentManager().findFragmentByTag("InstructionsFragment");
    }

    private Fragment targetSelection() {
        // The primary navigation fragment of the nav host is the fragment of the current
        // destination.
        return activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }


    private void assertActionsOf(String target) {
        waitFor(() -> destination(activity) == R.id.actionList);
        assertEquals(target, activity.measurementViewModel.getTargetName());
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** A hardware scanner types the digits as keys and ends with Enter. */
    private void scan(String digits) {
        for (char digit : digits.toCharArray()) {
            // Key codes 0 to 9 are consecutive, so '4' gives KEYCODE_0 + 4, which is KEYCODE_4;
            // only digit characters map correctly.
            press(KeyEvent.KEYCODE_0 + digit - '0');
        }
        press(KeyEvent.KEYCODE_ENTER);
    }

    private void press(int keyCode) {
        // Each key is sent as a down event followed by an up event, like a physical key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
