/*
 * Queues requests through RequestBuilder and reads them back through a separate RequestQueueDAO on
 * the same context. A request that shares an id with a queued one replaces it, and deleteById
 * removes it.
 */
package com.norvolin.android.core.utils.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvolin.android.core.network.RequestBuilder;
import com.norvolin.android.core.network.RestRequest;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestQueueDAOTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aRequestWithTheSameIdReplacesTheQueuedOneUntilDeleted() {
        RequestBuilder builder = new RequestBuilder(context);
        RestRequest device = builder.buildPost(Collections.singletonMap("userId", 1), "http://localhost/", "rest/v2/mobile/devices");
        device.setId("DEVICE_RQ");
        builder.addRequestToQueue(device);
        // No id is set, so this request keeps the one it was given and stays a separate entry.
        RestRequest measurement = builder.buildPost(Collections.singletonMap("value", "4.5"), "http://localhost/", "rest/v1/mobile/haccp2/measurements");
        builder.addRequestToQueue(measurement);
        RestRequest newerDevice = builder.buildPost(Collections.singletonMap("userId", 2), "http://localhost/", "rest/v2/mobile/devices");
        newerDevice.setId("DEVICE_RQ");
        builder.addRequestToQueue(newerDevice);

        RequestQueueDAO dao = new RequestQueueDAO(context);
        List<RestRequest> queue = dao.findAll();
        // Three additions but two rows, because the newer device request took the place of the
        // first.
        assertEquals(2, queue.size());
        // The measurement now comes first, so the replacement row sorts after it and not in the
        // first device request's slot.
        assertEquals(measurement.getId(), queue.get(0).getId());
        // The body is the map written as JSON; userId 2 proves the newer request's body is the one
        // stored.
        assertEquals("{\"userId\":2}", queue.get(1).getBody());
        assertEquals("rest/v2/mobile/devices", queue.get(1).getEndpoint());

        // Removing "DEVICE_RQ" leaves only the measurement, so the count drops from 2 to 1.
        dao.deleteById("DEVICE_RQ");
        assertEquals(1, dao.findAll().size());
    }
}
