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
        actionFilter.addAction("uk.co.etiltd.thermalib.dnew");
        actionFilter.addAction("uk.co.etiltd.thermalib.ddel");
        actionFilter.addAction("uk.co.etiltd.thermalib.dscncmplt");
        actionFilter.addAction("uk.co.etiltd.thermalib.dcnxchng");
        actionFilter.addAction("uk.co.etiltd.thermalib.dmsg");
        actionFilter.addAction("uk.co.etiltd.thermalib.dupd");
        actionFilter.addAction("uk.co.etiltd.thermalib.drfrcmplt");
        actionFilter.addAction("uk.co.etiltd.thermalib.dnot");
        actionFilter.addAction("uk.co.etiltd.thermalib.drssi");
        actionFilter.addAction("uk.co.etiltd.thermalib.dbat");
        actionFilter.addAction("uk.co.etiltd.thermalib.drdy");
        actionFilter.addAction("uk.co.etiltd.thermalib.unxdscn");
        actionFilter.addAction("uk.co.etiltd.thermalib.svrqcmpl");
        actionFilter.addAction("uk.co.etiltd.thermalib.dvrqaccmpl");
        actionFilter.addAction("uk.co.etiltd.thermalib.dvrvaccmpl");
        actionFilter.addAction("uk.co.etiltd.thermalib.remotesc");
        actionFilter.addAction("uk.co.etiltd.thermalib.cacheup");
        actionFilter.addAction("uk.co.etiltd.thermalib.cachefull");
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
