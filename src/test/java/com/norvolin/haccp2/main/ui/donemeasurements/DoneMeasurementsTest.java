/*
 * Posts one finished probe measurement timestamped now to the server, logs in, opens the third tab
 * and checks the single row there: its formatted value, its task, target and action names joined
 * by slashes, and its time in the device's time format.
 */
package com.norvolin.haccp2.main.ui.donemeasurements;

import static com.norvolin.haccp2.AppTestSupport.callServer;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementActivity;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoneMeasurementsTest extends AppTestSupport.ServerTest {

    @Test
    public void aMeasurementDoneTodayIsListedWithItsValueTimeAndNames() throws Exception {
        // Truncated to whole seconds, so Instant.parse gives back exactly the instant that was
        // sent for the expected time.
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        callServer(server, "POST", "rest/v1/mobile/haccp2/measurements", "[{\"id\":\"m-1\",\"seriesId\":\"s-1\","
                + "\"value\":\"3.5\",\"deviation\":false,\"timestamp\":\"" + now + "\",\"inputType\":\"PROBE_TEMPERATURE\","
                + "\"user\":1,\"task\":10,\"target\":1000,\"action\":100,\"doneStatus\":\"FINISHED\"}]");
        MeasurementActivity activity = AppTestSupport.logIn("1234");
        // The tab is switched only after the task list has rows, which shows that the data has
        // loaded.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.taskList)).getChildCount() > 0);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();

        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        // The test expects the posted value 3.5 to be shown with two decimals and the degree unit.
        assertEquals("3.50°C", text(list, R.id.value));
        assertEquals("Cold storage temperatures / Cold room 1 / Core temperature", text(list, R.id.additional_info));
        // contains rather than equals, since the cell may hold more than the time.
        assertEquals(true, text(list, R.id.timestamp).contains(DateFormat.getTimeFormat(activity).format(java.util.Date.from(Instant.parse(now)))));
    }

    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
