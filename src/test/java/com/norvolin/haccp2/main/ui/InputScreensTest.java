/*
 * Opens each input screen as a user would, by logging in and tapping task, target and action. A
 * value is then entered, and the test checks the measurement saved in the app's Room database once
 * it is marked as sent, or the screen that follows. Number limits and decimals, pass/fail, date,
 * camera picture, text and predefined values are each covered. openAction, tap and clickableRow
 * find and click the rows; current and onBackStack read the navigation state.
 */
package com.norvolin.haccp2.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.room.Room;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.ui.date.DateSelect;
import com.norvolin.haccp2.main.ui.number.Number;
import com.norvolin.haccp2.main.ui.passfail.PassFail;
import com.norvolin.haccp2.main.ui.picture.Picture;
import com.norvolin.haccp2.main.ui.predefinedvalue.PredefinedValue;
import com.norvolin.haccp2.main.ui.string.StringInput;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import devices.Camera;

/**
 * Each input screen, reached from the login as a user does, records its value: a measurement
 * saved in Room and accepted by the server, then the next action's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputScreensTest extends AppTestSupport.ServerTest {
    private MeasurementActivity activity;
    private AppDatabase db;

    @Before
    public void setUp() {
        // The builder uses the app's own database name rather than an in-memory one, so the test
        // reads the rows the app writes. The connection is closed after each test.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, AppDatabase.DATABASE_NAME)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void numberWithinLimitsIsSavedSentAndTheNextActionFollows() {
        Number number = openAction("5678", "Goods receipt", "Dairy delivery", "Number of boxes");
        ((EditText) number.requireView().findViewById(R.id.input_value)).setText("12,5");
        number.requireView().findViewById(R.id.ok_btn).performClick();

        Measurement saved = sentMeasurement();
        assertEquals("12.50", saved.getValue());
        assertFalse(saved.getDeviation());
        // After the number, the next action's screen is the date selection.
        AppTestSupport.waitFor(() -> current() instanceof DateSelect);
    }

    @Test
    public void numberOutsideTheTargetLimitDeviatesAndOpensTheDeviationScreen() {
        // The target's own limits (1-20, bounds included) take the place of the action's (1-50)
        Number number = openAction("5678", "Goods receipt", "Meat delivery", "Number of boxes");
        EditText input = number.requireView().findViewById(R.id.input_value);
        // The value 20 equals the upper bound, which counts as within, so no deviation shows. The
        // value 30 lies above it and shows one.
        input.setText("20");
        assertEquals(View.GONE, number.requireView().findViewById(R.id.deviation).getVisibility());
        input.setText("30");
        assertEquals(View.VISIBLE, number.requireView().findViewById(R.id.deviation).getVisibility());
        number.requireView().findViewById(R.id.ok_btn).performClick();

        // The deviation screen opens the comment screen at once, so it is looked for on the back
        // stack.
        AppTestSupport.waitFor(() -> onBackStack(R.id.deviation));
    }

    @Test
    public void numberInputTakesAtMostTwoDecimals() {
        Number number = openAction("5678", "Goods receipt", "Dairy delivery", "Number of boxes");
        EditText input = number.requireView().findViewById(R.id.input_value);
        input.setText("2.5");
        // A third decimal is rejected, so the field keeps 2.5.
        input.setText("2.567");
        assertEquals("2.5", input.getText().toString());
    }

    @Test
    public void passIsSavedWithoutDeviation() {
        PassFail passFail = openAction("1234", "Cold storage temperatures", "Cold room 1", "Room is clean");
        passFail.requireView().findViewById(R.id.pass_button).performClick();

        Measurement saved = sentMeasurement();
        assertEquals("OK", saved.getValue());
        assertFalse(saved.getDeviation());
    }

    @Test
    public void failOpensTheDeviationScreen() {
        PassFail passFail = openAction("1234", "Cold storage temperatures", "Cold room 1", "Room is clean");
        passFail.requireView().findViewById(R.id.fail_button).performClick();

        AppTestSupport.waitFor(() -> onBackStack(R.id.deviation));
    }

    @Test
    public void selectedDateIsSavedAsUtcTimestamp() {
        DateSelect dateSelect = openAction("5678", "Goods receipt", "Dairy delivery", "Best before");
        dateSelect.requireView().findViewById(R.id.date_selection).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, which matches the expected 2030-05-17.
        datePicker.updateDate(2030, 4, 17);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dateSelect.requireView().findViewById(R.id.time_selection).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Noon keeps the UTC date on the 17th for offsets of up to twelve hours either way.
        timePicker.updateTime(12, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dateSelect.requireView().findViewById(R.id.dateOkButton).performClick();

        assertTrue(sentMeasurement().getValue().startsWith("2030-05-17T"));
        AppTestSupport.waitFor(() -> current() instanceof Picture);
    }

    @Test
    public void pictureFromTheCameraIsSavedWithTheImage() throws Exception {
        Camera.install(RuntimeEnvironment.getApplication());
        Picture picture = openAction("5678", "Goods receipt", "Dairy delivery", "Delivery note");
        picture.requireView().findViewById(R.id.btn_take_picture).performClick();
        // A 64x48 picture has the same 4:3 ratio as the 800x600 expected below.
        Camera.takePicture(activity, 64, 48);
        picture.requireView().findViewById(R.id.input_ok).performClick();

        Measurement saved = sentMeasurement();
        assertEquals("[IMAGE]", saved.getValue());
        // The value is only the marker [IMAGE]; the image travels base64-encoded after the prefix.
        assertTrue(saved.getBase64Image().startsWith("/png;base64,"));
        // the 4:3 picture is scaled to the 800x600 sent
        byte[] jpeg = Base64.decode(saved.getBase64Image().substring("/png;base64,".length()), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(800, sent.getWidth());
        assertEquals(600, sent.getHeight());
    }

    @Test
    public void textIsSaved() {
        StringInput text = openAction("5678", "Goods receipt", "Dairy delivery", "Supplier remark");
        ((EditText) text.requireView().findViewById(R.id.string_text)).setText("Driver was late");
        text.requireView().findViewById(R.id.input_ok).performClick();

        assertEquals("Driver was late", sentMeasurement().getValue());
        AppTestSupport.waitFor(() -> current() instanceof PredefinedValue);
    }

    @Test
    public void predefinedValueIsSavedAndTheTaskIsUnderway() {
        PredefinedValue predefined = openAction("5678", "Goods receipt", "Dairy delivery", "Packaging");
        ((Spinner) predefined.requireView().findViewById(R.id.spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        predefined.requireView().findViewById(R.id.input_ok).performClick();

        assertEquals("Damaged", sentMeasurement().getValue());
        // Saving the value puts the task into IN_PROGRESS.
        AppTestSupport.waitFor(() -> db.taskDao().loadTask(11).getDoneStatus() == DoneStatus.IN_PROGRESS);
    }

    /** Logs in, taps the task, the target and the action as a user does, and returns the action's screen. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openAction(String pin, String task, String target, String action) {
        // Each tap waits for its row to appear, because lists fill in asynchronously.
        activity = AppTestSupport.logIn(pin);
        tap(task);
        tap(target);
        tap(action);
        AppTestSupport.waitFor(() -> current() instanceof com.norvolin.haccp2.main.ActionFragment);
        return (T) current();
    }

    private void tap(String text) {
        // A one-element array lets the lambda hand the found view out.
        View[] row = new View[1];
        AppTestSupport.waitFor(() -> (row[0] = clickableRow(activity.getWindow().getDecorView(), text)) != null);
        row[0].performClick();
    }

    /** The clickable view that shows the text, or null. */
    private static View clickableRow(View view, String text) {
        // A visible TextView with exactly this text matches. The search then walks up its parents
        // to the first view with a click listener, and returns nothing if there is none.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (row.hasOnClickListeners()) {
                    return row;
                }
            }
        }
        // The search is depth-first in child order, so the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Fragment current() {
        // The nav host's primary navigation fragment is the screen shown at present.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Whether the destination is on the back stack: the Deviation screen opens the comment screen at once. */
    private boolean onBackStack(int destination) {
        try {
            // getBackStackEntry throws IllegalArgumentException when the destination isn't on the
            // back stack.
            NavHostFragment.findNavController(current()).getBackStackEntry(destination);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The one measurement in the app's database, once the server has accepted it. */
    private Measurement sentMeasurement() {
        // The method waits until some row is marked sent, then requires exactly one row in the
        // database.
        AppTestSupport.waitFor(() -> db.measurementDao().getAll().stream().anyMatch(Measurement::getSent));
        List<Measurement> all = db.measurementDao().getAll();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
