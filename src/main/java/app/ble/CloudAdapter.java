/*
 * Finds devices reachable through the cloud service and turns each discovery result into a
 * CloudConnection registered under transport type 2. One lazily created instance owns a
 * HandlerThread. onStartScan posts the DeviceSync discovery call to that worker, maps each
 * returned pair through getRealDevice and onDeviceFound, then posts onScanCompleted back to the
 * main looper. The volatile scanning flag covers that background run. After a successful scan,
 * onPostScan marks known cloud devices that were not reported as UNREGISTERED.
 */
package app.ble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

/**
 * Discovers cloud connected devices and creates CloudConnection objects for devices not yet known
 */
class CloudAdapter extends TransportAdapter
{
    /**
     * The single shared adapter, created on the first getInstance call; nothing else assigns it.
     */
    private static CloudAdapter instance;
    private ConnectivityManager connectivityManager;
    private DeviceSync scanner = new CloudSoapClient();
    /**
     * Written on the worker thread and read from other threads, hence volatile; true from the
     * moment a scan is queued until its worker task ends.
     */
    private volatile boolean scanning = false;
    private final Handler workerHandler, mainHandler;

    private CloudAdapter(final Context context, final TransportAdapterListener listener)
    {
        // Transport type 2 here matches the type used to look up existing devices in
        // getRealDevice.
        super(context, 2, "CloudAdapter", listener);
        // Discovery runs its blocking calls on this dedicated looper, while successful completion
        // is posted through mainHandler on the app's main looper.
        HandlerThread thread = new HandlerThread("ThermaLib WiFi Device Handler ");
        thread.start();
        mainHandler = new Handler(context.getMainLooper());
        workerHandler = new Handler(thread.getLooper());
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected boolean isScanning()
    {
        return scanning;
    }

    @Override
    boolean isServiceConnected()
    {
        return scanner.hasCredentials() && isNetworkConnected();
    }

    boolean isNetworkConnected()
    {
        // False when there is no active network at all (null NetworkInfo), and also when it is
        // neither connected nor connecting.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    Handler getWorkerHandler()
    {
        return workerHandler;
    }

    DeviceSync getScanner()
    {
        return scanner;
    }

    /**
     * Get the singleton instance for accessing cloud connected devices
     *
     * @param ctxt the app context
     * @return the singleton
     */
    static synchronized CloudAdapter getInstance(final Context ctxt, final TransportAdapterListener listener)
    {
        // The method is synchronized so two threads cannot both build an instance; once it exists,
        // the context and listener of later calls are ignored.
        if (instance == null)
            instance = new CloudAdapter(ctxt, listener);
        return instance;
    }


    @Override
    boolean stopScan()
    {
        return false;
    }


    @Override
    void onStartScan()
    {
        // Without stored credentials the scan fails at once on the calling thread and nothing is
        // posted to the worker.
        if (scanner.hasCredentials())
        {
            // Set before posting so isScanning already reports true while the task waits in the
            // queue; the finally block clears it on every exit from the task.
            scanning = true;
            workerHandler.post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Blocking discovery call on the worker looper. A null list is treated as
                        // failure, while an empty list is a successful scan that found nothing.
                        final List<DeviceSync.Pair> pairs = scanner.discoverDevices();
                        if (pairs != null)
                        {
                            for (final DeviceSync.Pair pair : pairs)
                                onDeviceFound(getRealDevice(pair));
                            pairs.size();
                            // Success reaches the main looper only after every pair has gone
                            // through onDeviceFound on the worker thread.
                            mainHandler.post(
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        onScanCompleted(DeviceManager.ScanStatus.SUCCESS);
                                    }
                                }
                            );
                        }
                        else
                            notifyScanResult(DeviceManager.ScanStatus.FAILURE_UNSPECIFIED);
                    }
                    catch (final CloudException e)
                    {
                        String message = "Cloud Exception during scan for devices: status " + e.getErrorCode();
                        e.getCause();
                        // A CloudException ends the scan with FAILURE_UNSPECIFIED, reported from
                        // the worker thread just like a null result.
                        notifyScanResult(DeviceManager.ScanStatus.FAILURE_UNSPECIFIED);
                    }
                    finally
                    {
                        scanning = false;
                    }
                }
            });
        }
        else
            onScanCompleted(DeviceManager.ScanStatus.FAILURE_UNSPECIFIED);
    }


    /**
     * Maps a discovery pair (first is the name, second the address) to a device, reusing the one
     * DeviceManager already holds for that address and type 2.
     */
    public BleDevice getRealDevice(DeviceSync.Pair pair)
    {
        final DeviceManager deviceManager = DeviceManager.getInstance(getContext());
        CloudConnection device = (CloudConnection) deviceManager.getDeviceByAddressAndType(pair.getSecond(), 2);
        if (device == null)
        {
            String.format("getRealDevice() creating device : %s", pair.getSecond());
            device = new CloudConnection(getContext(), pair.getSecond(), this);
            // A new device starts DISCONNECTED and takes its name from the pair; an existing
            // device keeps its current name.
            device.setConnectionState(BleDevice.ConnectionState.DISCONNECTED, System.currentTimeMillis());
            device.setDeviceName(pair.getFirst());
        }
        else
        {
            String.format("getRealDevice() not creating device (already exists) : %s", pair.getSecond());
            // An existing device that had become UNAVAILABLE returns to DISCONNECTED because the
            // cloud has just listed it again; any other state is left untouched.
            if (device.getState() == BleDevice.ConnectionState.UNAVAILABLE)
                device.setConnectionState(BleDevice.ConnectionState.DISCONNECTED, System.currentTimeMillis());
        }

        return device;
    }


    @Override
    protected void onPostScan(final DeviceManager.ScanStatus scanStatus, final List<BleDevice> devices)
    {
        // Pruning runs only when the scan succeeded and credentials and network are still present,
        // so a failed or offline scan never unregisters devices.
        if (scanStatus == DeviceManager.ScanStatus.SUCCESS && isServiceConnected())
        {
            for (final BleDevice device : getDevicesOfType())
            {
                // Any device of this adapter's type that is absent from the scan result is set to
                // UNREGISTERED, stamped with the current time.
                if (!devices.contains(device))
                {
                    String.format("%s: marking as unregistered because not found in device scan", device);
                    ((BaseDevice)device).setConnectionState(BleDevice.ConnectionState.UNREGISTERED, System.currentTimeMillis());
                }
            }
        }
    }
}
