package server;

import android.app.Application;
import android.preference.PreferenceManager;
import com.google.gson.Gson;
import com.norvolin.android.core.models.AndroidDevice;
import com.norvolin.android.core.network.client.NorvolinRestClient;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.*;
import com.norvolin.haccp2.data.network.HaccpHttpClient;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchServerCheckTest {
    @Test
    public void check() throws Exception {
        Application c = RuntimeEnvironment.getApplication();
        StandInServer s = StandInServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(c.getString(R.string.pref_server_address_key), s.getBaseUrl().replaceAll("/$","")).putString(c.getString(R.string.pref_account_key), s.getAccount()).commit();
        NorvolinRestClient.init(c);
        HaccpHttpClient h = HaccpHttpClient.INSTANCE;
        Gson g = new Gson();
        List<HaccpMobileUser> users = h.getMobileUsers().execute().body();
        System.out.println("USERS " + g.toJson(users));
        List<Task> tasks = h.getTasksForUser(1).execute().body();
        System.out.println("TASKS1 " + g.toJson(tasks));
        System.out.println("TASKS3 " + h.getTasksForUser(3).execute().body().size() + " view " + g.toJson(h.getTasksView(3).execute().body()));
        Task t = tasks.get(0);
        System.out.println("limit action " + t.getTargets().get(0).getLimits().get(0).getAction().getName() + " type " + t.getActions().get(0).getInputType() + " reminder " + t.getReminder().getTime());
        Measurement m = new Measurement(); m.setTask(10); m.setTarget(1000); m.setAction(100); m.setValue("3.5");
        Measurement bad = new Measurement(); bad.setTask(10); bad.setTarget(1100); bad.setAction(100);
        System.out.println("POSTM " + h.postMeasurements(Arrays.asList(m, bad)).execute().body() + " m.id " + m.getId());
        System.out.println("TASKS1 after " + h.getTasksForUser(1).execute().body().get(0).getDoneStatus() + " " + h.getTasksForUser(1).execute().body().get(0).getTargets().get(0).getDoneStatus());
        System.out.println("DONE " + g.toJson(h.getDoneMeasurements(new MeasurementFilter(tasks)).execute().body()));
        WaitingTarget w = new WaitingTarget("s1", 10, 1000, 100, "2030-01-01T10:00:00Z", WaitingTargetType.WAITING);
        System.out.println("WSAVE " + h.postWaitingTargets(Arrays.asList(w)).execute().body());
        System.out.println("WGET1 " + g.toJson(h.getWaitingTargets(1).execute().body()) + " WGET2 " + h.getWaitingTargets(2).execute().body().size());
        System.out.println("WRES " + h.resolveWaitingTargets(Arrays.asList(w)).execute().body() + " after " + h.getWaitingTargets(1).execute().body().size());
        System.out.println("DEV " + h.postDevice(new AndroidDevice("abc", "m", "15", "x", 1)).execute().body());
        System.out.println("USERS base " + h.getUsers().execute().code());
        s.stop();
    }
}
