package com.norvolin.haccp2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.network.HaccpRequestBuilder;
import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.settings.Haccp2SettingsActivity;
import com.norvolin.haccp2.utils.DialogManager;
import com.norvolin.haccp2.utils.conversion.TemperatureScale;
import com.norvolin.haccp2.utils.conversion.ValueConverter;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import server.StandInServer;

/**
 * Starts the app as a user does: the stand-in server on this machine, its address and account
 * entered in the connection settings, the permissions granted, then the login screen.
 */
public final class AppTestSupport {
    private AppTestSupport() {}

    /** For the tests of the app's jobs: the server started before each test (see startServer) and stopped after it. */
    public abstract static class ServerTest {
        protected StandInServer server;

        @Before
        public void startTheServer() throws Exception {
            server = startServer();
        }

        @After
        public void stopTheServer() {
            server.stop();
        }
    }

    /** Starts the server and enters it in the settings; static state of an earlier test is dropped. */
    public static StandInServer startServer() throws Exception {
        HaccpApplicationHandler.setCurrentUser(null);
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(AppDatabase.class, "instance");
        clear(HaccpRequestBuilder.class, "instance");
        clear(DialogManager.class, "alertDialog");
        // activities of an earlier test would still get the local broadcasts (reminder dialogs)
        clear(LocalBroadcastManager.class, "mInstance");
        // ButterKnife's clicks stay off until a post re-enables them: an earlier test may have left it unrun
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // FileProvider keeps the folders of the first app it served; each test's app has its own
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
        HaccpApplicationHandler.INSTANCE.setTemperatureConverter(ValueConverter.Companion.create(TemperatureScale.DEFAULT));
        StandInServer server = StandInServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_server_address_key), server.getBaseUrl())
                .putString(app.getString(R.string.pref_account_key), server.getAccount())
                .commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** Types the PIN on the login screen and presses the login button. */
    public static LoginActivity typePin(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_pin_code)).setText(pin);
        login.findViewById(R.id.login_login_button).performClick();
        return login;
    }

    /** Logs in with the PIN and opens the screen the login starts. */
    public static MeasurementActivity logIn(String pin) {
        return logInController(pin).get();
    }

    /** As logIn, for a test that turns the device: returns the controller of the screen. */
    public static ActivityController<MeasurementActivity> logInController(String pin) {
        LoginActivity login = typePin(pin);
        Intent next = waitForActivity(login, MeasurementActivity.class);
        return Robolectric.buildActivity(MeasurementActivity.class, next).setup();
    }

    /** Turns the device: the activity is made anew with its fragments; returns the new one. */
    public static <T extends Activity> T recreate(ActivityController<T> controller) {
        T old = controller.get();
        waitFor(() -> true);
        old.recreate();
        waitFor(() -> controller.get() != old);
        return controller.get();
    }

    /** Waits until the activity starts one of the given class, and returns its intent. */
    public static Intent waitForActivity(Activity activity, Class<?> started) {
        waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(started.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the process starts
     * (Robolectric 4.18 creates none): lifecycle-process's provider starts ProcessLifecycleOwner,
     * which AppLifecycleObserver observes.
     */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Runs the main thread's tasks until the condition holds; the network answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 30 s");
    }

    /** Calls the server as the app does, with the account of the settings, and returns the answer. */
    public static String callServer(StandInServer server, String method, String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty(StandInServer.ACCOUNT_HEADER, server.getAccount());
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The id of the screen the measurement activity shows. */
    public static int destination(MeasurementActivity activity) {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment)).getCurrentDestination().getId();
    }

    /** Waits for the row of the list that shows the text, and taps it. */
    public static void clickItem(Activity activity, int listId, String text) {
        waitFor(() -> item(activity, listId, text) != null);
        item(activity, listId, text).performClick();
    }

    private static View item(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the settings of the intent and opens the header at the position; returns its screen. */
    public static PreferenceFragment openSettingsHeader(Intent settings, int position) {
        Haccp2SettingsActivity headers = Robolectric.buildActivity(Haccp2SettingsActivity.class, settings).setup().get();
        clickRow(headers.getListView(), position);
        waitFor(() -> !headers.getFragmentManager().getFragments().isEmpty());
        return (PreferenceFragment) headers.getFragmentManager().getFragments().get(0);
    }

    /** Taps the preference of the key and returns the dialog it opens. */
    public static AlertDialog openPreference(PreferenceFragment fragment, int key) {
        DialogPreference preference = (DialogPreference) fragment.findPreference(fragment.getString(key));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) == preference) {
                clickRow(list, position);
            }
        }
        return (AlertDialog) preference.getDialog();
    }

    /** Types the value into the text preference of the key and confirms it. */
    public static void typePreference(PreferenceFragment fragment, int key, String value) {
        AlertDialog dialog = openPreference(fragment, key);
        ((EditTextPreference) fragment.findPreference(fragment.getString(key))).getEditText().setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Taps the row at the position of the list. */
    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Reads or writes the app's database off the main thread, as Room demands. */
    public static <T> T query(Function<AppDatabase, T> query) {
        return offMainThread(() -> query.apply(AppDatabase.getInstance(RuntimeEnvironment.getApplication())));
    }

    /** Builds the worker as WorkManager does and runs it on a thread of its own, as WorkManager does. */
    public static ListenableWorker.Result runWorker(Class<? extends Worker> type, Data input) {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), type.getName(), parameters);
        return offMainThread(worker::doWork);
    }

    private static <T> T offMainThread(Callable<T> task) {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(task).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            thread.shutdown();
        }
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
