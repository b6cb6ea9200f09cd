/*
 * Checks that running PushWorker posts the device registration queued at login and the unsent
 * measurements, and that it retries when the server is down. setUp fixes the Android ID and logs
 * in with the PIN so the registration is queued. It then stores a finished measurement of task 10
 * that has never been sent. The first test expects both on the server, with the request queue and
 * the unsent list emptied. The second stops the server first and expects a retry, with the device
 * request still queued.
 */
package com.norvolin.haccp2.workers;

import static com.norvolin.haccp2.AppTestSupport.query;
import static com.norvolin.haccp2.AppTestSupport.runWorker;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.norvolin.android.core.utils.database.RequestQueueDAO;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PushWorker that the logout enqueues sends the device registration the login queued,
 * then the measurements not sent yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PushWorkerTest extends AppTestSupport.ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Measurement takenOffline = new Measurement();

    @Before
    public void setUp() {
        // This is set before login, so the queued registration carries this ID and the server's
        // devices can be searched for it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-7");
        AppTestSupport.waitForActivity(AppTestSupport.typePin("1234"), MeasurementActivity.class);
        takenOffline.setTask(10);
        takenOffline.setTarget(1000);
        takenOffline.setAction(101);
        takenOffline.setValue("true");
        takenOffline.setDoneStatus(DoneStatus.FINISHED);
        // Inserted straight into the local database, so the row stays unsent until a push sends
        // it.
        query(db -> {
            db.measurementDao().insert(takenOffline);
            return null;
        });
    }

    @Test
    public void theQueuedDeviceAndTheUnsentMeasurementsArePosted() {
        // runWorker runs the worker at once and hands back its Result.
        assertEquals(Result.success(), runWorker(PushWorker.class, Data.EMPTY));

        assertTrue(server.stored("devices").toString().contains("\"tablet-7\""));
        assertTrue(server.stored("measurements").toString().contains(takenOffline.getId()));
        // Waits until the request queue is empty and the measurement no longer counts as unsent.
        waitFor(() -> new RequestQueueDAO(app).findAll().isEmpty()
                && query(db -> db.measurementDao().getAllUnsent()).isEmpty());
    }

    @Test
    public void withoutNetworkTheWorkIsRetriedAndTheDeviceStaysQueued() {
        server.stop();

        // With the server stopped, the post fails and the worker returns retry, not failure.
        assertEquals(Result.retry(), runWorker(PushWorker.class, Data.EMPTY));

        // The device request keeps its place in the queue, so a later run can still send it.
        assertEquals("DEVICE_RQ", new RequestQueueDAO(app).findAll().get(0).getId());
    }
}
