/*
 * Presents a unit reached through the cloud as a BaseDevice by polling a DeviceSync fetcher on the
 * CloudAdapter's handler. connect() or refresh() calls initiateConnection, which posts fetchTask.
 * While the state is CONNECTING or CONNECTED, each run calls pollDevice then fetchPackets and
 * reposts itself after pollIntervalMs. pollDevice compares the cached instrument's broadcast and
 * settings timestamps with those last seen, pushes new data into session and drives a three-value
 * state machine that may send a request. Errors go through handleError and reportError to
 * DISCONNECTED, and a connectivity receiver calls refresh() on network changes while disconnected.
 */
package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.norvolin.haccp2.R;

class CloudConnection extends BaseDevice {
    /**
     * Assigned in the static block at the end of the class.
     */
    private static String TAG;
    private String deviceName;
    private CloudAdapter service;
    private DeviceSync fetcher;
    private BroadcastReceiver networkReceiver;
    /**
     * Used by reportError: an error disconnects only once the last record is older than this many
     * milliseconds.
     */
    static long POLLING_INTERVAL_MS = 1000;  // Grace period after the last record before an error disconnects
    /**
     * Delay between fetchTask runs; setState makes it 2000 while waiting for updates to stop, and
     * a value of zero or less stops rescheduling.
     */
    private int pollIntervalMs = 10000; // Run fetch task to collect data regularly
    /**
     * setState restores this only when it is at least 1000, otherwise 10000.
     */
    private int normalPollIntervalMs = 10000;  // Permanently set to 10 secs

    private String logPrefix = "";

    /**
     * In NORMAL state a poll with this false sends a request, so the first poll after start or
     * disconnectInternal triggers one.
     */
    private boolean commandSent = false;
    /**
     * WAIT_FOR_INSTRUMENT ends only when a broadcast newer than this time is seen.
     */
    private long lastRequestTime = 0;

    /**
     * Replaced on connect, disconnect and each update; CloudChannel reads values from whichever
     * object is held here.
     */
    private SensorState session;
    /**
     * Set true by connect() and to the retry argument by disconnectInternal; refresh() reconnects
     * a disconnected device only when it is true.
     */
    private boolean autoReconnect;
    private int state = STATE.NORMAL;
    /**
     * Time of the last settings change while waiting; 15 seconds without one ends the wait.
     */
    private long lastUpdateTime = 0;
    /**
     * Set by refresh() after starting a fetch, so the next poll broadcasts request completion and
     * clears it.
     */
    private boolean reconnectPending = false;

    /**
     * Both timestamps reset to 0 on connect and disconnect, so any cached data counts as new on
     * the first poll.
     */
    private long lastSettingsTime = 0;
    private long lastBroadcastTime = 0;

    /**
     * Taken from the session count and returned by getMaxCharacteristics; a change triggers
     * notifyStatusChanged.
     */
    private int pendingPacketCount = 0;


    CloudConnection(Context context, String address, CloudAdapter service) {
        super(context, address, 2, BleDevice.ConnectionState.UNREGISTERED);
        logPrefix = AddressCodec.addPrefix(address);
        // getAddress() returns this display name, not the raw address; setDeviceName can replace
        // it.
        deviceName = AddressCodec.stripPrefix(logPrefix) + " Therma WiFi";
        this.service = service;
        fetcher = service.getScanner();
        new SensorState();
        session = new SensorState();
        autoReconnect = false;
        // Registered right away, but while autoReconnect is false refresh() does nothing for a
        // disconnected device, so network changes matter only after connect().
        registerNetworkReceiver(getContext());
    }

    private void pollDevice() {
        String s = getName() + ": POLLING, STATE=" + stateName(state);
        SensorState latest;
        try {
            SensorState cachedInstrument = fetcher.getCachedInstrument(this);

            if (cachedInstrument != null) {
                latest = cachedInstrument;

                long broadcastTime = latest.getBaseTime();
                long settings =   latest.getLastSyncTime();

                // Strict comparison: an equal timestamp is no update. Fields are stored at once,
                // so with last 1000 and cached 1500 this poll reports a change and the next one,
                // still at 1500, does not.
                boolean updatedBroadcast = lastBroadcastTime < broadcastTime;
                boolean updatedSettings = lastSettingsTime < settings;
                lastBroadcastTime = broadcastTime;
                lastSettingsTime = settings;
                if (updatedBroadcast || updatedSettings) {
                        onSessionUpdated(latest);
                        logSettingsUpdate(lastBroadcastTime, updatedBroadcast, lastSettingsTime, updatedSettings);
                }

                // Leaves the wait once a broadcast newer than the request time arrives and starts
                // the 15-second quiet timer.
                if (state == STATE.WAIT_FOR_INSTRUMENT) {
                    if (lastRequestTime < lastBroadcastTime) {
                        setState(STATE.WAIT_FOR_NO_FURTHER_UPDATES, "Broadcast timestamp updated");
                        lastUpdateTime = System.currentTimeMillis();
                    }
                } else if (state == STATE.WAIT_FOR_NO_FURTHER_UPDATES) {
                    // A settings change restarts the timer; a new broadcast or quiet time sends a
                    // request and returns to NORMAL. Last update at 100000 ms and a poll at 116000
                    // ms gives 16 s, over the limit.
                    if (updatedSettings) {
                        lastUpdateTime = System.currentTimeMillis();
                    } else if (updatedBroadcast) {
                        scheduleRecovery();
                        setState(STATE.NORMAL, "Further broadcast from unit");
                    } else if (System.currentTimeMillis() - lastUpdateTime > 15 * 1000) {
                        scheduleRecovery();
                        setState(STATE.NORMAL, String.format("%.2f seconds without an update", (System.currentTimeMillis() - lastUpdateTime) / 1000.0f));
                    }
                } else if (state == STATE.NORMAL) {
                    // Requests again when settings changed or when no request has been sent since
                    // the last disconnect.
                    if (updatedSettings || !commandSent) {
                        scheduleRecovery();
                    }
                }

                // Any record time before now pushes the session again, so onSessionUpdated can run
                // twice in one poll.
                if (latest.getLastRecordTime() < System.currentTimeMillis()) {
                    onSessionUpdated(latest);
                }
            }
        } catch (Exception e) {
            // Runs before the reconnectPending check, so listeners still get completion after a
            // failed poll.
            handleError(e);
        }
        /* Inform listeners if expecting data.*/
        if (reconnectPending) {
            broadcastRequestComplete(true);
            reconnectPending = false;
        }
    }

    /**
     * Marks a request as sent and hands this device to the adapter's request manager.
     */
    private void scheduleRecovery() {
        session.copy();
        commandSent = true;
        service.getRequestManager().sendRequest(service, this);
    }

    /**
     * The fetcher fills the list with timestamps, each broadcast as notification 7 with no
     * payload; exceptions are ignored so fetchTask still reschedules.
     */
    private void fetchPackets(){
        String s = getName() + ": fetchPackets()";
        List<Long> timestamps = new ArrayList<Long>();
        try {
            fetcher.receivePackets(service,timestamps);
            for (int i =0;i<timestamps.size();i++) {
                broadcastNotification(7, null, timestamps.get(i).longValue());
            }

        } catch (Exception ignored) {}
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * CONNECTING counts too, so polling starts before any data arrives.
     */
    private boolean isConnectedState() {
        BleDevice.ConnectionState state = getState();
        return ((state == BleDevice.ConnectionState.CONNECTED)
                ||(state == BleDevice.ConnectionState.CONNECTING));
    }

    private void initiateConnection() {
        String s = logPrefix + "initiateConnection";
        // Must precede the post: fetchTask only polls in CONNECTING or CONNECTED state.
        setConnectionState(BleDevice.ConnectionState.CONNECTING, (new Date().getTime()));
        session = new SensorState();
        lastBroadcastTime = 0;
        lastSettingsTime = 0;
        initiateFetch();
    }

    private void initiateFetch() {
        String s = logPrefix + " initiateFetch";
        runFetchNow();
    }

    private void notifyStatusChanged() {
        syncCharacteristics();
        // The cast relies on createCharacteristic building every sensor as a CloudChannel;
        // clearing drops readings held from the previous session.
        for (Sensor ch : getSensors()) {
            ((CloudChannel) ch).clearReading();
        }
    }

    private void cancelPendingFetch() {
        String s = logPrefix + " cancelPendingFetch";
        // Cancel any pending task.
        if (service.getHandler() != null) {
            // Removes every queued fetchTask; a null handler is skipped.
            service.getHandler().removeCallbacks(fetchTask);
        }
    }

    private void scheduleFetch() {
        // Cancelling first keeps at most one fetchTask queued.
        cancelPendingFetch();
        if (pollIntervalMs > 0) {
            // Schedule task to run at some later point.
            service.getHandler().postDelayed(fetchTask, pollIntervalMs);
        }
    }

    private void runFetchNow() {
        String s = logPrefix + " runFetchNow()";
        // Posts without delay and expects the adapter's handler to exist.
        service.getHandler().post(fetchTask);
    }

    @Override
    public void disconnect() throws IllegalStateException {
        // Passing false stops later refreshes from reconnecting.
        disconnectInternal(false);
        // A disconnected device does not reconnect on network changes; connect() registers it again.
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public int getMaxCharacteristics() {
        // Reports the packet count from the latest session, not a fixed sensor count.
        return pendingPacketCount;
    }

    Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            String s = logPrefix + " mFetchTask run()";
            // Checked again below because pollDevice can report an error and move the device to
            // DISCONNECTED, which ends polling.
            if (isConnectedState()) {
                pollDevice();
                fetchPackets();
            }
            if (isConnectedState())
                scheduleFetch();
        }
    };

    public void refresh() {
        String s = logPrefix + " refresh()";
        // Cancel any pending task.
        cancelPendingFetch();
        // Connected without network disconnects and keeps the current autoReconnect; connected
        // with network fetches now; disconnected with autoReconnect reconnects if the network is
        // up. Disconnected without autoReconnect does nothing and broadcasts nothing.
        if (isConnected()) {
            if (!isNetworkAvailable()) {
                s = logPrefix + ": refresh(): no longer reachable => disconnect";
                disconnectInternal(autoReconnect);
                broadcastRequestComplete(true);
            }
            else {
                s = logPrefix + ": refresh(): still connected : Initiate Fetch";
                initiateFetch();
                reconnectPending = true;
            }
        } else if (autoReconnect) {
            // Only reconnect if we have network access
            if (isNetworkAvailable()) {
                s = logPrefix + ": refresh(): autoReconnect flag set : Initiate Connection";
                initiateConnection();
                reconnectPending = true;
            }
            else {
                s = logPrefix + ": refresh(): autoReconnect flag not set : no internet so not initating connection";
                broadcastRequestComplete(true);
            }
        }
    }

    private void registerNetworkReceiver(Context context) {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = String.format("NETWORK CHANGE -> %s, mAutoReconnect is %s",
                        isNetworkAvailable() ? "AVAILABLE" : "NOT AVAILABLE,",
                        autoReconnect ? "true" : "false");

                /* Refresh while not connected so that newly available network is picked up */
                if (! isConnected()) {
                    refresh();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION fires on network changes, driving refresh() above.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
    }

    private void disconnectInternal(boolean retryConnection) {
        // Does nothing, autoReconnect included, unless connected; resets session, request flag and
        // timestamps so the next connection starts fresh, setting DISCONNECTED last.
        if (isConnected()) {
            cancelPendingFetch();
            autoReconnect = retryConnection;

            setDataReady(false);
            session = new SensorState();
            session.copy();
            commandSent = false;
            lastSettingsTime = 0;
            lastBroadcastTime = 0;
            setConnectionState(BleDevice.ConnectionState.DISCONNECTED, System.currentTimeMillis());
        }
    }

    @Override
    protected Sensor createCharacteristic(int channel) {
        // notifyStatusChanged casts every sensor to this type.
        return new CloudChannel(channel);
    }

    void setPendingPacketCount(int count) {
        int oldCount = pendingPacketCount;
        pendingPacketCount = count;
        // Only a real change clears channel readings.
        if (count != oldCount) {
            notifyStatusChanged();
        }
    }

    @Override
    public void connect() throws IllegalStateException, DeviceException {
        // Fails if the adapter is not connected or the device is UNAVAILABLE; otherwise registers
        // the receiver again if disconnect() removed it.
        if (!service.isConnected()) {
            throw new DeviceException("Service is not connected");
        } else if (getState() == BleDevice.ConnectionState.UNAVAILABLE) {
            throw new DeviceException("Device is not available");
        } else {
            autoReconnect = true;
            if (networkReceiver == null) {
                registerNetworkReceiver(getContext());
            }
            initiateConnection();
        }
    }

    @Override
    public String getAddress() {
        return deviceName;
    }

    void setDeviceName(String name) {
        deviceName = name;
    }

    private void reportError(String msg, DeviceManager.DeviceListener.DisconnectReason reason) {
        // Example with a 1000 ms grace: last record at 10000 ms, error at 10500 keeps the
        // connection, at 11200 disconnects. A null session always disconnects.
        if ((session == null) || (session.getLastRecordTime() + POLLING_INTERVAL_MS < System.currentTimeMillis())) {
            setConnectionState(BleDevice.ConnectionState.DISCONNECTED, System.currentTimeMillis());
            broadcastUnexpectedDisconnect(msg, reason);
            cancelPendingFetch();
        }
    }

    @Override
    public String getName() {
        return logPrefix;
    }

    /**
     * Formats hours, minutes, seconds and milliseconds in the default time zone.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    private void logSettingsUpdate(long broadcastTime, boolean updatedBroadcast, long settingsTime, boolean updatedSettings) {
        String broadcastString = TIME_FORMAT.format(new Date(broadcastTime));
        String settingString = TIME_FORMAT.format(new Date(settingsTime));

        // A trailing asterisk marks each timestamp that changed in this poll.
        String summary = String.format("UPDATED SETTINGS: Request@%s Broadcast@%s%s Settings@%s%s",
                TIME_FORMAT.format(new Date(lastRequestTime)),
                broadcastString, (updatedBroadcast) ? "*" : " ",
                settingString, (updatedSettings) ? "*" : " ");
    }

    private void onSessionUpdated(SensorState sessionData) {
        // The first data after CONNECTING promotes the device to CONNECTED.
        if (getState() != BleDevice.ConnectionState.CONNECTED) {
            setConnectionState(BleDevice.ConnectionState.CONNECTED, System.currentTimeMillis());
        }
        session = sessionData;
        setPendingPacketCount(sessionData.getCount());
        if (!isDataReady()) {
            setDataReady(true);
        }
        // Broadcasts the later timestamp: broadcast 2000 and settings 3500 give 3500.
        broadcastUpdate(Math.max(lastBroadcastTime,lastSettingsTime));
    }

    private void handleError(Exception e) {
        if (e instanceof CloudException) {
            CloudException cloudException = (CloudException) e;
            int code = cloudException.getErrorCode();
            /* Remap WiFi and network related errors to something user friendly before calling
               reportError().
             */
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) service.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network maps to NO_INTERNET; a network up or connecting passes the cloud
            // message; otherwise 408 and 504 give the timeout text with the code appended, e.g.
            // ending in 504, and other codes the generic text.
            if (activeNetworkInfo == null) {
                reportError(getContext().getString(R.string.no_internet), DeviceManager.DeviceListener.DisconnectReason.NO_INTERNET);
            } else {
                // Check network status.
                boolean networkUp = activeNetworkInfo.isConnectedOrConnecting();
                // Network is up but the API has reported an error.
                if (networkUp) {
                    reportError(cloudException.getMessage(), DeviceManager.DeviceListener.DisconnectReason.UNEXPECTED);
                } else if ((code == 408) || (code == 504)) {
                    // We have timed out..
                    reportError(getContext().getString(R.string.communication_timout) + code, DeviceManager.DeviceListener.DisconnectReason.UNEXPECTED);
                } else {
                    reportError(getContext().getString(R.string.communication_error) + code, DeviceManager.DeviceListener.DisconnectReason.UNEXPECTED);
                }
            }
        } else if (e instanceof ParseException) {
            // Parse failures get a fixed message instead of the exception's text.
            reportError("Unexpected Error|invalid data received from cloud", DeviceManager.DeviceListener.DisconnectReason.UNEXPECTED);
        } else {
            reportError("Unexpected Error|" + e.getLocalizedMessage(), DeviceManager.DeviceListener.DisconnectReason.UNEXPECTED);
        }
    }
    void setState(int newState, String reason) {
        String s = logPrefix + " STATE TRANSITION -> " + stateName(newState) + " : " + reason;
        state = newState;
        if (newState == STATE.WAIT_FOR_NO_FURTHER_UPDATES) {
            pollIntervalMs = 2000;
        } else {
            // A normal interval of 500 falls back to 10000.
            pollIntervalMs = (normalPollIntervalMs >= 1000) ? normalPollIntervalMs : 10000;
        }
    }

    private String stateName(int state) {

        switch (state) {

            case STATE.NORMAL:
                return "NORMAL";
            case STATE.WAIT_FOR_INSTRUMENT:
                return "WAIT_FOR_INSTRUMENT";
            case STATE.WAIT_FOR_NO_FURTHER_UPDATES:
                return  "WAIT_FOR_NO_FURTHER_UPDATES";
            default:
                // Any value outside the three constants shows as ???.
                return "???";
        }
    }

    /**
     * pollDevice and stateName compare state with these values.
     */
    static final class STATE {
        /**
         * Plain ints: setState accepts any value.
         */
        final static int NORMAL = 0;
        final static int WAIT_FOR_INSTRUMENT = 1;
        final static int WAIT_FOR_NO_FURTHER_UPDATES = 2;

    }

    /**
     * Reads the enclosing session on every call, so replacing session changes values without new
     * channels.
     */
    class CloudChannel extends AbstractSensor {

        private Reading lastReading = null;

        private CloudChannel(int channel) {
            super(channel);
        }

        @Override
        public float getValue() {
            // Keep the last reading that carries a value
            Reading reading = session.getSensorReading(getChannel());
            // A reading of 8888.0f is skipped and the previous one kept; with none held the method
            // returns -9999.0f.
            if ((reading != null) && (reading.getValue() != 8888.0f)) {
                lastReading = reading;
            }
            return (lastReading != null) ? lastReading.getValue() : -9999.0f;
        }

        @Override
        public InputType getKind() {
            // Follows the current session with no caching.
            return session.getSensorType(getChannel());
        }

        @Override
        public BleDevice getUnit() {
            return CloudConnection.this;
        }

        private void clearReading() {
            // Called through notifyStatusChanged when the packet count changes.
            lastReading = null;
        }

    }
    static {
        TAG = "CloudDevice";
    }
}
