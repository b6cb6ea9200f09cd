/*
 * Tests the version helper: isUpdateNewer compares dotted versions part by part as numbers, and
 * fetchPublishedVersionInfo picks the highest version from the listing the test server serves.
 */
package com.norvolin.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.StandInServer;

public class VersionUpdateHelperImplTest {

    private final VersionUpdateHelper helper = new VersionUpdateHelperImpl(null);

    @Test
    public void versionsCompareNumberByNumber() {
        // 10 beats 1 as a number even though "2.15.10" sorts below "2.15.1" as text, and a shorter
        // version loses to a longer one with the same start.
        assertTrue(helper.isUpdateNewer("2.15.1", "2.15.10"));
        assertTrue(helper.isUpdateNewer("2.15", "2.15.1"));
        // The second part decides, 15 over 9, so the larger later parts of 2.9.9 do not count;
        // equal versions are not newer.
        assertFalse(helper.isUpdateNewer("2.15.1", "2.9.9"));
        assertFalse(helper.isUpdateNewer("2.15.1", "2.15.1"));
    }

    @Test
    public void theHighestPublishedVersionIsReadFromTheListing() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // the listing publishes 2.9.3, 2.15.1 and 2.14.0
            assertEquals("2.15.1", helper.fetchPublishedVersionInfo(server.getBaseUrl() + "android/haccp2/", "haccp2"));
        } finally {
            server.stop();
        }
    }
}
