/*
 * Runs the connection lifecycle of one Bluetooth LE peripheral on Android. It opens a GATT
 * connection, discovers services, reads device-information characteristics to learn the device's
 * sensor protocol, then installs a matching protocol object and reports sensor values, battery
 * level and RSSI to listeners. Control runs through DeviceGattCallback: a connected state starts
 * discovery, discovery hands the GATT to the service protocol and queues reads, read results may
 * select a protocol mode, and a final queued operation checks services and marks data ready. Reads
 * and markers pass through a GattOperations queue, so each completion callback calls
 * completeCurrent. The characteristic sets are cleared whenever the GATT is closed.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ble.advertising.AdvertisementData;
import app.ble.queue.OperationQueue;
import com.norvolin.haccp2.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("DefaultLocale")
class GattDevice extends BaseDevice
{
	/**
	 * Static, so it is shared by all instances; it is fetched lazily on the first isAdapterEnabled
	 * call and never refreshed once non-null.
	 */
	private static BluetoothAdapter bluetoothAdapter;
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private final BluetoothDevice bluetoothDevice;
	private final BluetoothGattCallback gattCallback;
	private GattOperations operationQueue;
	private BluetoothGatt gatt;
	/**
	 * Set when the probe sends value type 2; resolveDisconnectState consumes it to report the next
	 * disconnect as a shutdown.
	 */
	private boolean shutdownRequested;
	private boolean connectionRequested;
	/**
	 * Raw Android state from the latest connection callback; connect uses it to avoid opening a
	 * second GATT while connecting or connected.
	 */
	private int lastConnectionState = BluetoothGatt.STATE_DISCONNECTED;
	// only set once the initial values have been read
	private boolean notificationsEnabled = false;
	/**
	 * connect sets 2 retries. Retries only happen within 5000 ms of connectionStartTime. Example:
	 * a drop at 3 s while CONNECTING reconnects and leaves 1 retry, while a drop at 6 s does not
	 * retry.
	 */
	private int connectionRetries = 0;
	private long connectionStartTime = 0;

	/**
	 * NullDevice fills both protocol roles until real protocols are installed, so calls made
	 * before discovery still have an object to delegate to.
	 */
	private NullDevice defaultProtocol = new NullDevice();
	private GattServiceBase.CharacteristicHandler serviceProtocol = defaultProtocol;
	private GattServiceBase.SensorAccess activeProtocol = defaultProtocol;
	private Set<CharacteristicSpec> protocols = new HashSet<>();
	private HashMap<UUID, String> uuidNames = new HashMap<>();
	/**
	 * Characteristics found for this connection, grouped by spec flags; one characteristic can be
	 * in several sets. characteristicSets lists all five so clearCharacteristicSets empties them
	 * together.
	 */
	private Set<BluetoothGattCharacteristic> knownCharacteristics = new HashSet<>();
	private Set<BluetoothGattCharacteristic> protocolCharacteristics = new HashSet<>();
	private Set<BluetoothGattCharacteristic> readCharacteristics = new HashSet<>();
	private Set<BluetoothGattCharacteristic> batteryCharacteristics = new HashSet<>();
	private Set<BluetoothGattCharacteristic> notifyCharacteristics = new HashSet<>();
	// -1 until a protocol has been selected
	private int protocolMode = -1;
	private final Collection<?>[] characteristicSets = {knownCharacteristics, protocolCharacteristics, readCharacteristics, batteryCharacteristics, notifyCharacteristics};

	GattDevice(Context context, BluetoothDevice device , AdvertisementData config)
	{
		// The device starts UNAVAILABLE when no adapter exists or the adapter is disabled.
		super(context, device.getAddress(), 1, isAdapterEnabled(context) ? ConnectionState.DISCONNECTED : ConnectionState.UNAVAILABLE);
		bluetoothDevice = device;
		gattCallback = new DeviceGattCallback();
	}

	private static boolean isAdapterEnabled(Context context)
	{
		if (bluetoothAdapter == null)
		{
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			// getSystemService may return null; the adapter then stays null and isAdapterEnabled
			// reports false.
			bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		}
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	private void clearCharacteristicSets()
	{
		for (Collection<?> characteristicSet : characteristicSets)
		{
			characteristicSet.clear();
		}
	}

	private ConnectionState resolveDisconnectState()
	{
		ConnectionState tempState;
		// Called on a disconnected callback. A failure during CONNECTING, with retries left,
		// within 5 s, reconnects; connectGatt closes the old handle itself. Otherwise the
		// disconnect is reported and the GATT closed.
		if (getState() == ConnectionState.CONNECTING && connectionRetries > 0 && System.currentTimeMillis() - connectionStartTime < 5000)
		{
			--connectionRetries;
			connectGatt();
			tempState = ConnectionState.CONNECTING;
			String.format("Retrying connection to device: %s", getName());
		}
		else if (shutdownRequested)
		{
			tempState = ConnectionState.DISCONNECTED;
			broadcastUnexpectedDisconnect("Device Shutdown", DeviceManager.DeviceListener.DisconnectReason.SHUTDOWN);
			// Cleared so that only one disconnect is reported as a shutdown.
			shutdownRequested = false;
			String.format("Device Shutdown: %s", getName());
			closeGatt();
		}
		else
		{
			// Tells a link failure (DISCONNECTED) apart from the adapter being turned off
			// (UNAVAILABLE).
			if (isBluetoothEnabled())
			{
				// in case get a problem and connection fails
				tempState = ConnectionState.DISCONNECTED;
				broadcastUnexpectedDisconnect("Communication issue", DeviceManager.DeviceListener.DisconnectReason.UNKNOWN);
				String.format("Communication issue: %s", getName());
			}
			else
			{
				tempState = ConnectionState.UNAVAILABLE;
				broadcastUnexpectedDisconnect("Bluetooth disabled.", DeviceManager.DeviceListener.DisconnectReason.NO_BLUETOOTH);
				String.format("Bluetooth disabled: %s", getName());
			}
			closeGatt();
		}
		return tempState;
	}

  private void handleUnsupported()
  {
    // The GATT is closed before the state changes, so listeners seeing UNSUPPORTED find no live
    // connection.
    closeGatt();
    setConnectionState(ConnectionState.UNSUPPORTED, System.currentTimeMillis());
  }

	private void resetForDiscovery()
	{
		clearCharacteristicSets();
		// Mode 0 installs a fresh DeviceInfoProtocol but leaves activeProtocol as it was. With
		// protocolMode at 0, any mode read later counts as a change, so the same protocol is
		// reinstalled on reconnect.
		setProtocolMode(0);
	}

	private void cancelPendingOperation()
	{
		if (operationQueue != null)
		{
			operationQueue.cancel();
		}
	}

	private void connectGatt()
	{
		// Closing first keeps at most one GATT client. Each connection gets a new GattOperations,
		// so queued work never runs against an old handle. autoConnect is false, which makes a
		// direct connection attempt.
		closeGatt();
		if (isBluetoothEnabled())
		{
			Utils.logTiming(this, "New Gatt");
			gatt = bluetoothDevice.connectGatt(getContext(), false, gattCallback);
			operationQueue = new GattOperations(gatt, this);
			setConnectionState(ConnectionState.CONNECTING, System.currentTimeMillis());
		}
		else
		{
      String message = "Bluetooth not enabled so NOT connecting " + getName();
      setConnectionState(ConnectionState.UNAVAILABLE, System.currentTimeMillis());
		}
	}

	private void closeGatt()
	{
		// The sets hold characteristics of the handle being closed, so they are emptied with it.
		clearCharacteristicSets();
		if (gatt != null)
		{
			gatt.close();
		}
		gatt = null;
	}

	private void finishInitialisation()
	{
		Utils.logTiming(this, "Start final initialisation");

		// Runs as the last queued operation after the protocol reads. notificationsEnabled must be
		// true before broadcastUpdate, because the override drops updates otherwise.
		if (hasRequiredServices())
		{
			setClientNotifications(true);
			syncCharacteristics();
			setDataReady(true);
			Utils.logTiming(this, "Ready");

			broadcastUpdate(System.currentTimeMillis());
		}
		else
		{
			onUnsupported(getContext().getString(R.string.device_not_compatible), System.currentTimeMillis());
		}
	}

	private boolean hasRequiredServices()
	{
		boolean hasServices = false;
		if (gatt != null)
		{
			List<BluetoothGattService> services = gatt.getServices();
			// Every service UUID from both the service and the active protocol must be present;
			// the second check is skipped once the first fails.
			hasServices = hasServices(services, serviceProtocol.getServiceUuids());
			hasServices = hasServices && hasServices(services, activeProtocol.getServiceUuids());
		}
		return hasServices;
	}

	private boolean isBluetoothEnabled()
	{
		return isAdapterEnabled(getContext());
	}

	@Override
	public int getMaxCharacteristics()
	{
		return activeProtocol.getSensorCount();
	}

	Set<BluetoothGattCharacteristic> getBatteryCharacteristics()
	{
		return batteryCharacteristics;
	}

	Set<BluetoothGattCharacteristic> getNotifyCharacteristics()
	{
		return notifyCharacteristics;
	}

	Set<BluetoothGattCharacteristic> getProtocolCharacteristics()
	{
		return protocolCharacteristics;
	}

	@Override
	public String toString()
	{
		return "BLEDevice{" +
			"mName='" + getName() + '\'' +
			", mAddress='" + getAddress() + '\'' +
			", mConnectionState=" + Utils.toStringOrNull(getState()) +
			", mBatteryLevel=" + getBatteryLevel() +
			", mRSSI=" + getRssi() +
			", mSensorList=" + getSensors().toString() +
			", mBluetoothDevice=" + Utils.toStringOrNull(bluetoothDevice) +
			", mGattCallback=" + Utils.toStringOrNull(gattCallback) +
			", mGatt=" + Utils.toStringOrNull(gatt) +
			'}';
	}

	int getProtocolMode()
	{
		return protocolMode;
	}

	void readAllCharacteristics()
	{
		// Reads are only enqueued here; the queue runs them one at a time as completion callbacks
		// arrive.
		Set<BluetoothGattCharacteristic> characteristics = getProtocolCharacteristics();
		for (BluetoothGattCharacteristic characteristic : characteristics)
		{
			requestRead(characteristic);
		}
	}

	void startInitialRead()
	{
		Utils.logTiming(this, "Start initial characteristic read");
    readAllCharacteristics();
	}

	DescriptorCallback getOperationQueue()
	{
		return operationQueue;
	}

	public int getBatteryLevel()
	{
		return serviceProtocol.getBatteryLevel();
	}

	@Override
	public final String getName()
	{
		return bluetoothDevice.getName();
	}

	public void startNotifications()
	{
		readAllCharacteristics();
		// Enqueued after the reads, so this marker runs only once they have completed, and then
		// signals that the request is complete.
		OperationQueue.Operation on = new OperationQueue.Operation()
		{
			@Override
			public boolean execute()
			{
				broadcastRequestComplete(!connectionRequested);
				return true;
			}

			@Override
			public void onResult(OperationQueue.Result result)
			{
			}
		};
		operationQueue.enqueue(on);
	}

	private void enableNotification(BluetoothGattCharacteristic characteristic)
	{
		// Android only enables local delivery here; it runs after a successful
		// client-configuration descriptor write.
		gatt.setCharacteristicNotification(characteristic, true);
	}

	private CharacteristicSpec findProtocolEntry(BluetoothGattCharacteristic characteristic)
	{
		CharacteristicSpec spec = null;
		// Linear scan; the first spec matching both the service UUID and the characteristic UUID
		// wins.
		for (CharacteristicSpec entry : protocols)
		{
			if (entry.getServiceUuid().equals(characteristic.getService().getUuid()) && entry.getCharacteristicUuid().equals(characteristic.getUuid()))
			{
				spec = entry;
				break;
			}
		}
		return spec;
	}

	@Override
  protected Sensor createCharacteristic(int channel)
  {
    return new ChannelSensor(channel);
  }

  int getValueType(BluetoothGattCharacteristic characteristic)
	{
		return activeProtocol.getFormat(characteristic);
	}

  // 0 selects the service protocol, 1 to 4 the sensor protocol; other values keep the current mode
  void setProtocolMode(int protocolMode)
  {
    // Each call builds a new protocol instance, even when the mode is unchanged; modes 2 and 3
    // share ProbeDevice. Example: setProtocolMode(7) takes the default branch, so protocolMode and
    // both protocols stay as they were.
    switch (protocolMode)
    {
    case 1:
      activeProtocol = new InfraredProbeDevice(this);
      break;
    case 2:
    case 3:
      activeProtocol = new ProbeDevice(this);
      break;
    case 4:
      activeProtocol = new RemoteProbeDevice(this);
      break;
    case 0:
      serviceProtocol = new DeviceInfoProtocol(this);
      break;
    default:
      protocolMode = this.protocolMode;
      break;
    }
    this.protocolMode = protocolMode;
  }

	// Command code 5 from the probe carries no action of its own; getFormat reports it as 8
	void onCommandCodeFive()
	{
		Utils.logTiming(this, "Command code 5");
	}

	int readProtocolMode(BluetoothGattCharacteristic characteristic)
	{
		return serviceProtocol.getProtocolMode(characteristic);
	}

	@Override
	public void connect() throws IllegalStateException, DeviceException
	{
		if (bluetoothDevice != null)
		{
			Utils.logTiming(this, "Connection requested");
			// Example: with a GATT present and last state CONNECTED, the call does nothing; after
			// a disconnect, a new attempt starts with 2 retries and a fresh start time.
			boolean connectAttempt = gatt == null || (lastConnectionState != BluetoothGatt.STATE_CONNECTING && lastConnectionState != BluetoothGatt.STATE_CONNECTED);
			if (connectAttempt)
			{
				connectionRetries = 2;
				connectionStartTime = System.currentTimeMillis();
				connectGatt();
			}
		}
		else
		{
			throw new IllegalStateException("BLEDevice: bad call to requestConnection");
		}
	}


	@Override
	public void disconnect() throws IllegalStateException
	{
		// A connection still in progress is abandoned too, so it cannot complete afterwards.
		if (gatt != null && (isConnected() || getState() == ConnectionState.CONNECTING))
		{
			if (gatt != null)
			{
				Utils.logTiming(this, "Disconnection requested");
				closeGatt();
			}
		}
		// Set even when there was no GATT to close, so callers always end in DISCONNECTED.
		setConnectionState(ConnectionState.DISCONNECTED, System.currentTimeMillis());
	}

	private void setClientNotifications(boolean enabled)
	{
		// Gates broadcastUpdate and notification handling; set false on each new connection and
		// true by finishInitialisation.
		this.notificationsEnabled = enabled;
		if (enabled)
		{
			Utils.logTiming(this, "Client Notifications ON");
		}
		else
		{
			Utils.logTiming(this, "Client Notifications OFF");
		}
	}

	String describeDescriptor(BluetoothGattDescriptor descriptor)
	{
		UUID descriptorUuid = descriptor.getUuid();
		BluetoothGattCharacteristic parent = descriptor.getCharacteristic();
		UUID parentUuid = parent.getUuid();
		UUID grandParentUuid = parent.getService().getUuid();
		String descriptorName = getUuidName(descriptorUuid);
		String parentName = getUuidName(grandParentUuid);
		CharacteristicSpec spec = findProtocolEntry(parent);
		String characteristicName = spec == null ? "unknown" : spec.getLabel();
		int instanceId = parent.getInstanceId();
		// Produces service:characteristic:descriptor UUIDs, then (service name:spec label[instance
		// id]:descriptor name). Unregistered UUIDs appear as "unknown".
		return String.format("%s:%s:%s (%s:%s[%d]:%s)", grandParentUuid.toString(), parentUuid.toString(), descriptorUuid.toString(), parentName, characteristicName, instanceId, descriptorName);
	}

	/**
	 * Names registered later for the same UUID replace earlier ones.
	 */
	void registerProtocols(List<CharacteristicSpec> characteristics, Map<UUID, String> uuidNames)
	{
		for (CharacteristicSpec characteristic : characteristics)
		{
			protocols.add(characteristic);
		}
		for (Map.Entry<UUID, String> entry : uuidNames.entrySet())
		{
			this.uuidNames.put(entry.getKey(), entry.getValue());
		}
	}

	private String getUuidName(UUID uuid)
	{
		String name = uuidNames.get(uuid);
		if (name == null)
		{
			name = "unknown";
		}
		return name;
	}

	private void requestRead(BluetoothGattCharacteristic characteristic)
	{
		operationQueue.read(characteristic);
	}

	/**
	 * Takes the first characteristic in the service with the spec's UUID. When the GATT is null,
	 * the service is absent or nothing matches, it returns null and no set changes.
	 */
	protected BluetoothGattCharacteristic findCharacteristic(BluetoothGatt bluetoothGatt, CharacteristicSpec spec)
	{
		BluetoothGattCharacteristic found = null;

		if (bluetoothGatt != null)
		{
			BluetoothGattService service = bluetoothGatt.getService(spec.getServiceUuid());
			if (service != null)
			{
				for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
				{
					if (spec.getCharacteristicUuid().equals(characteristic.getUuid()))
					{
						found = characteristic;
						break;
					}
				}
			}
		}
		if (found != null)
		{
			knownCharacteristics.add(found);
			int flags = spec.getFlags();
			if ((flags & CharacteristicSpec.PROTOCOL) != 0)
			{
				protocolCharacteristics.add(found);
			}
			if ((flags & CharacteristicSpec.READ) != 0)
			{
				readCharacteristics.add(found);
			}
			if ((flags & CharacteristicSpec.BATTERY) != 0)
			{
				batteryCharacteristics.add(found);
			}
			if ((flags & CharacteristicSpec.NOTIFY) != 0)
			{
				notifyCharacteristics.add(found);
			}
		}
		return found;
	}

	boolean isCharacteristicSupported(BluetoothGattCharacteristic characteristic)
	{
		return activeProtocol.isNotifying(characteristic);
	}

	byte[] readValue(BluetoothGattCharacteristic characteristic)
	{
		return activeProtocol.getRawValue(characteristic);
	}

	void passGattToServiceProtocol(BluetoothGatt gatt)
	{
		serviceProtocol.onConnected(gatt);
	}

	void passGattToProtocol(BluetoothGatt gatt)
	{
		activeProtocol.onConnected(gatt);
	}

	// bit 1: notifications, bit 2: indications
	boolean isDescriptorValid(BluetoothGattDescriptor descriptor)
	{
		// Each configuration bit must agree with set membership: notifications are on exactly for
		// battery characteristics, indications exactly for notify characteristics. Example:
		// value[0]=1 on a battery characteristic outside the notify set gives true && true.
		return checkDescriptorBits(descriptor, 1, batteryCharacteristics) && checkDescriptorBits(descriptor, 2, notifyCharacteristics);
	}

	private boolean checkDescriptorBits(BluetoothGattDescriptor descriptor, int notificationFlag, Set<BluetoothGattCharacteristic> characteristics)
	{
		// A null descriptor or null value counts as a flag byte of 0, meaning nothing is enabled.
		byte[] value = null;
		if (descriptor != null)
		{
			value = descriptor.getValue();
		}
		byte flag = 0;
		if (value != null)
		{
			flag = value[0];
		}
		return ((flag & notificationFlag) == notificationFlag) == characteristics.contains(descriptor.getCharacteristic());
	}

	String describeCharacteristic(BluetoothGattCharacteristic characteristic)
	{
		UUID characteristicUuid = characteristic.getUuid();
		UUID serviceUuid = characteristic.getService().getUuid();
		String serviceName = getUuidName(serviceUuid);
		byte[] value = characteristic.getValue();
		String valueBytes = "-";
		String valueString = "-";
		if (value != null)
		{
			valueBytes = Arrays.toString(value);
			// new String(byte[]) decodes with the platform default charset; the raw bytes are
			// shown alongside it.
			valueString = new String(value);
		}
		CharacteristicSpec spec = findProtocolEntry(characteristic);
		String referenceName = spec == null ? "unknown" : spec.getLabel();
		return String.format("%s:%s (%s:%s) value %s/%s", serviceUuid.toString(), characteristicUuid.toString(), serviceName, referenceName, valueBytes, valueString);
	}

	boolean hasServices(List<BluetoothGattService> services, UUID[] expectedUuids)
	{
		// UUIDs are compared by their string form. An empty expected array yields true, and the
		// scan stops at the first expected UUID not found.
		boolean hasAll = true;

		for (UUID expectedUuid : expectedUuids)
		{
			boolean matched = false;
			for (BluetoothGattService actualService : services)
			{
				if (actualService.getUuid().toString().equals(expectedUuid.toString()))
				{
					matched = true;
					break;
				}
			}
			if (!matched)
			{
				hasAll = false;
				break;
			}
		}
		return hasAll;
	}

	protected boolean checkMinLength(BluetoothGattCharacteristic characteristic, int minLength)
	{
		boolean valid = false;
		if (characteristic != null)
		{
			byte[] value = characteristic.getValue();
			if (value != null && value.length >= minLength)
			{
				valid = true;
			}
		}
		else
		{
			// A null characteristic prints a stack trace and yields false instead of throwing.
			new IllegalArgumentException("checkMinLength called for null characteristic").printStackTrace();
		}
		return valid;
	}

	void requestReadAll(Collection<BluetoothGattCharacteristic> characteristics)
	{
		Set<BluetoothGattCharacteristic> required = getProtocolCharacteristics();
		for (BluetoothGattCharacteristic characteristic : characteristics)
		{
			// Only characteristics that findCharacteristic also filed under the PROTOCOL flag are
			// read.
			if (required.contains(characteristic))
			{
				requestRead(characteristic);
			}
		}
	}

	@Override
	public String getSerialNumber()
	{
		return serviceProtocol.getSerialNumber();
	}

	private void logServices(List<BluetoothGattService> services)
	{
		for (BluetoothGattService service : services)
		{
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
			{
				for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors())
				{
				}
			}
		}
	}
	@Override
	protected void broadcastUpdate(long timestamp)
	{
		if (notificationsEnabled)
		{
			super.broadcastUpdate(timestamp);
		}
	}

	private class DeviceGattCallback extends BluetoothGattCallback
	{
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			logChanged(characteristic);

			// Characteristics the active protocol notifies on take the sensor path, and only after
			// initialisation. Value type 3 queues a fresh read cycle, and type 2 marks the next
			// disconnect as a shutdown.
			if (isCharacteristicSupported(characteristic))
			{
				if (notificationsEnabled)
				{
					int valueFlag = getValueType(characteristic);
					broadcastNotification(valueFlag, readValue(characteristic), System.currentTimeMillis());
					if (valueFlag == 3)
					{
						startNotifications();
					}
					if (valueFlag == 2)
					{
						shutdownRequested = true;
					}
				}
			}
			else
			{
				long now = System.currentTimeMillis();
				if (serviceProtocol.isBatteryLevel(characteristic))
				{
					broadcastBatteryLevel(getBatteryLevel(), now);
				}
				else
				{
					for (Sensor sensor : getSensors())
					{
						// The cast relies on sensors coming from createCharacteristic, which
						// builds a ChannelSensor.
						if (activeProtocol.hasProperty(characteristic, sensor.getChannel()))
						{
							((ChannelSensor) sensor).onUpdate(now);
						}
					}
				}
				broadcastUpdate(now);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			logCharacteristic("read", characteristic, status);
			// The queue is advanced first so the next operation can run; a protocol change then
			// enqueues more behind it.
			operationQueue.completeCurrent();
      int protocolMode = readProtocolMode(characteristic);
      // -1 means no decision yet, -2 means the device is unsupported, and any other value is a
      // protocol mode.
      switch (protocolMode)
      {
      case -1:
        // no action required
        break;
      case -2:
        handleUnsupported();
		    break;
      default:
        handleProtocolChange(gatt, protocolMode);
        // refresh clients with new protocol
        broadcastUpdate(System.currentTimeMillis());
        break;
      }
		}

		private void handleProtocolChange(BluetoothGatt gatt, int protocol)
		{
			// After both revisions are cached, every read returns the same mode, and this check
			// keeps those reads from reinstalling the protocol.
			if (protocol != getProtocolMode())
			{
				setProtocolMode(protocol);
				passGattToProtocol(gatt);
        // The cast assumes every sensor protocol object extends GattServiceBase.
        Collection<BluetoothGattCharacteristic> characteristics = ((GattServiceBase) activeProtocol).getCharacteristics();
        Utils.logTiming(GattDevice.this,"Read protocol characteristics");
        requestReadAll(characteristics);
        OperationQueue.Operation on = new OperationQueue.Operation()
				{
					@Override
					public boolean execute()
					{
						finishInitialisation();
						return true;
					}

					@Override
					public void onResult(OperationQueue.Result result)
					{
					}
				};
				operationQueue.enqueue(on);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			logCharacteristic("write", characteristic, status);
			operationQueue.completeCurrent();
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
		  // Recorded before anything else so that connect sees the newest state.
		  lastConnectionState = newState;
			if (status != BluetoothGatt.GATT_SUCCESS)
			{
				String.format("Connection to device '%s' (Address: %s) failed", getName(), getAddress());
			}
			ConnectionState tempState = ConnectionState.UNKNOWN;
			// Any operation in flight is cancelled on every state change.
			cancelPendingOperation();

			String stateName1 = "BLE STATE : " + newState;
			switch (newState)
			{
			case BluetoothGatt.STATE_CONNECTING:
				tempState = ConnectionState.CONNECTING;
				Utils.logTiming(GattDevice.this, "BLE State -> connecting");
				break;

			case BluetoothGatt.STATE_CONNECTED:
        Utils.logTiming(GattDevice.this, "BLE State -> connected - reset and start service discovery");
        // Clears stale characteristics and resets the mode before discovery; notifications stay
        // off until initialisation finishes.
        resetForDiscovery();
				tempState = ConnectionState.CONNECTED;
				setClientNotifications(false);
        gatt.discoverServices();
				break;

			case BluetoothGatt.STATE_DISCONNECTING:
				tempState = ConnectionState.DISCONNECTING;
				Utils.logTiming(GattDevice.this, "BLE State -> disconnecting");
				break;

			case BluetoothGatt.STATE_DISCONNECTED:
				Utils.logTiming(GattDevice.this, "BLE State -> disconnected");
				tempState = resolveDisconnectState();
				break;

			default:
				Utils.logTiming(GattDevice.this, "BLE State -> unknown");
			}

			// Data is ready only while connected.
			if (tempState != ConnectionState.CONNECTED)
			{
				setDataReady(false);
			}

			setConnectionState(tempState, System.currentTimeMillis());
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			logDescriptor("read", descriptor, status);
			operationQueue.completeCurrent();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			logDescriptor("write", descriptor, status);
			operationQueue.completeCurrent();

			// Local notification is enabled only after a successful write of the client
			// configuration descriptor whose bits match the expected sets.
			if (status == BluetoothGatt.GATT_SUCCESS && descriptor.getUuid().equals(CLIENT_CONFIG_UUID) && isDescriptorValid(descriptor))
			{
				enableNotification(descriptor.getCharacteristic());
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			if (status != BluetoothGatt.GATT_SUCCESS)
			{
				// A failed RSSI read is reported as Integer.MIN_VALUE.
				rssi = Integer.MIN_VALUE;
			}
			setRssi(rssi);
			broadcastRssi(rssi, System.currentTimeMillis());
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			Utils.logTiming(GattDevice.this, "Service discovery complete");
			List<BluetoothGattService> services = gatt.getServices();
      logServices(services);
			// The service protocol resolves its characteristics before the initial reads are
			// queued; those read results then drive protocol selection.
			passGattToServiceProtocol(gatt);
      setConnectionState(ConnectionState.CONNECTED, System.currentTimeMillis());
			startInitialRead();
		}

		private void logChanged(BluetoothGattCharacteristic characteristic)
		{
			if (DeviceManager.debugLogging)
			{
				String message = String.format("Characteristic changed for %s", describeCharacteristic(characteristic));
			}
		}

		private void logCharacteristic(String opname, BluetoothGattCharacteristic characteristic, int status)
		{
			if (DeviceManager.debugLogging)
			{
        if (status != BluetoothGatt.GATT_SUCCESS)
        {
          String.format("Characteristic %s failed for %s: code %d", opname, describeCharacteristic(characteristic), status);
        }
        else
        {
          String message2 = String.format("Characteristic %s succeeded for %s", opname, describeCharacteristic(characteristic));
        }
			}
		}

		private void logDescriptor(String opname, BluetoothGattDescriptor descriptor, int status)
		{
			if (DeviceManager.debugLogging)
			{
				if (status != BluetoothGatt.GATT_SUCCESS)
				{
					String.format("Descriptor %s failed for %s: code %d", opname, describeDescriptor(descriptor), status);
				}
				else
				{
					String message2 = String.format("Descriptor %s succeeded for %s", opname, describeDescriptor(descriptor));
				}
			}
		}
	}

	private class ChannelSensor extends AbstractSensor
	{
		private ChannelSensor(int channel)
		{
			super(channel);
		}

		private void onUpdate(long timestamp)
		{
		}

		@Override
		public float getValue()
		{
			if (isValid())
			{
				return activeProtocol.getValue(getChannel());
			}
			else
			{
				// -9999 is returned while the channel is disabled in the active protocol.
				return -9999.0F;
			}
		}

		@Override
		public BleDevice getUnit()
		{
			return GattDevice.this;
		}

		@Override
    public InputType getKind()
		{
			// Kind and validity follow whichever protocol is active at the time of the call, so
			// they change when the protocol is swapped.
			return activeProtocol.getType(getChannel());
		}

		public boolean isValid()
		{
			return activeProtocol.isEnabled(getChannel());
		}
  }
}
