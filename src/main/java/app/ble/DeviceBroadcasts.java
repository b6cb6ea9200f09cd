package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Local broadcast intents that communicate device events in ThermaLib for subscribers
 */
class DeviceBroadcasts
{
    /**
     * Built once when the class loads and shared by every registered dispatcher, so each
     * dispatcher receives all the listed actions.
     */
    static private IntentFilter actionFilter = new IntentFilter();

    static
    {
        actionFilter.addAction("example.thermalib.dnew");
        actionFilter.addAction("example.thermalib.ddel");
        actionFilter.addAction("example.thermalib.dscncmplt");
        actionFilter.addAction("example.thermalib.dcnxchng");
        actionFilter.addAction("example.thermalib.dmsg");
        actionFilter.addAction("example.thermalib.dupd");
        actionFilter.addAction("example.thermalib.drfrcmplt");
        actionFilter.addAction("example.thermalib.dnot");
        actionFilter.addAction("example.thermalib.drssi");
        actionFilter.addAction("example.thermalib.dbat");
        actionFilter.addAction("example.thermalib.drdy");
        actionFilter.addAction("example.thermalib.unxdscn");
        actionFilter.addAction("example.thermalib.svrqcmpl");
        actionFilter.addAction("example.thermalib.dvrqaccmpl");
        actionFilter.addAction("example.thermalib.dvrvaccmpl");
        actionFilter.addAction("example.thermalib.remotesc");
        actionFilter.addAction("example.thermalib.cacheup");
        actionFilter.addAction("example.thermalib.cachefull");
    }


    /**
     * Registers the dispatcher for all device actions in the filter
     *
     * @param context the app context
     * @param dispatcher the receiver for actions broadcast from devices
     */
    static void registerListener(final Context context, final BroadcastDispatcher dispatcher)
    {
        // LocalBroadcastManager delivers only within this app process. A dispatcher stays
        // registered until unregisterReceiver is called with it.
        LocalBroadcastManager.getInstance(context).registerReceiver(dispatcher, actionFilter);
    }


    /**
     * Stops a receiver from further listening to broadcasts.
     * Does nothing if the object is not a BroadcastReceiver.
     *
     * @param context the app context
     * @param receiver the receiver to stop listening to actions
     */
    static void unregisterReceiver(final Context context, final Object receiver)
    {
        // The instanceof check lets callers pass any listener object. Objects that are not
        // receivers are ignored rather than causing a ClassCastException.
        if (receiver instanceof BroadcastReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver((BroadcastReceiver)receiver);
    }
}
