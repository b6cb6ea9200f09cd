/*
 * Each test gets a fresh server and settings from ServerTest, schedules the update work with
 * initUpdateRequests, takes the input data WorkManager stored for it and runs the worker directly
 * with runWorker. With a newer version published, the worker must succeed and record a download
 * whose completion makes the PIN login start the installer. With nothing newer, it must ask for a
 * retry and record no download.
 */
package com.norvolin.android.core.workers;

import static com.norvolin.haccp2.AppTestSupport.runWorker;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.norvolin.android.core.utils.VersionUpdateHelper;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.login.LoginActivity;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The worker reads the update listing of the stand-in server (never the address the app
 * names), downloads a newer APK and stores its id, on which the login's update gate acts.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateWorkerTest extends AppTestSupport.ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The worker's download id is read back from these default preferences under KEY_DOWNLOAD_ID.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final DownloadManager downloads = app.getSystemService(DownloadManager.class);

    /** The input data initUpdateRequests gives the worker, with the stand-in server as update server. */
    private Data input() throws Exception {
        // The work is registered as unique work named after the package, and get(0) takes its
        // first WorkInfo.
        VersionUpdateWorker.Companion.initUpdateRequests(app, server.getBaseUrl() + "android/");
        String id = WorkManager.getInstance(app).getWorkInfosForUniqueWork(app.getPackageName()).get().get(0).getId().toString();
        // Room reads the work database off the main thread only
        return CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id).input).get();
    }

    @Test
    public void aNewerVersionIsDownloadedAndOnceDoneTheLoginOpensTheInstaller() throws Exception {
        // 2.16.0 must be higher than the installed version for the worker to start a download.
        server.publish("haccp2", "2.16.0");

        assertEquals(Result.success(), runWorker(VersionUpdateWorker.class, input()));

        // Uses the stored id to find the matching request the shadow DownloadManager recorded.
        DownloadManager.Request request = shadowOf(downloads).getRequest(preferences.getLong(VersionUpdateHelper.KEY_DOWNLOAD_ID, -1));
        // The address joins the listing folder, the app name and the version with dots turned into
        // underscores, so 2.16.0 becomes haccp2-2_16_0.apk.
        assertEquals(server.getBaseUrl() + "android/haccp2/haccp2-2_16_0.apk", shadowOf(request).getUri().toString());
        // The login's update gate acts only on a successful download, so the status is set before
        // the login runs.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        LoginActivity login = AppTestSupport.typePin("1234");
        // The login works through posted steps, so the main looper is run until an activity start
        // is recorded.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        // This MIME type marks an APK, which shows the started intent is the package installer and
        // not the next screen.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void whenTheInstalledVersionIsTheNewestNothingIsDownloaded() throws Exception {
        // With only the installed version available, the worker returns retry rather than success.
        assertEquals(Result.retry(), runWorker(VersionUpdateWorker.class, input()));

        assertEquals(0, shadowOf(downloads).getRequestCount());
        // Neither a download request nor a stored id may appear when nothing is newer.
        assertFalse(preferences.contains(VersionUpdateHelper.KEY_DOWNLOAD_ID));
    }
}
