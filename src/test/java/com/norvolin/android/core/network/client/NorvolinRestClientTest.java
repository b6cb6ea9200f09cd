/*
 * Checks that NorvolinRestClient uses the server address and account stored in the default shared
 * preferences: another account gets HTTP 401, and the server's own account gets a user list of
 * three.
 */
package com.norvolin.android.core.network.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.norvolin.haccp2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorvolinRestClientTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theServerRefusesAnotherAccountThanItsOwn() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            NorvolinRestClient.init(context);
            setConnection(server.getBaseUrl(), "another-account");
            // A refused request still returns a response whose code can be read, rather than a
            // body.
            assertEquals(401, NorvolinRestClient.getBaseService().getUsers().execute().code());

            setConnection(server.getBaseUrl(), server.getAccount());
            assertEquals(3, NorvolinRestClient.getBaseService().getUsers().execute().body().size());
        } finally {
            // Stopping in finally ends the server even when an assertion fails.
            server.stop();
        }
    }

    private void setConnection(String serverAddress, String account) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_server_address_key), serverAddress)
                .putString(context.getString(R.string.pref_account_key), account)
                .commit();
    }
}
