package com.norvolin.haccp2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPinFromTheServerLogsTheUserIn() {
        MeasurementActivity measurement = AppTestSupport.logIn("1234");
        assertNotNull(measurement);
        assertEquals("Anna Koch", HaccpApplicationHandler.currentUser.getName());
    }
}
