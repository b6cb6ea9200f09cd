/*
 * Describes the standard device information and battery characteristics of a connected device, and
 * works out from the revision strings which sensor protocol the device speaks. Field initializers
 * register the service UUIDs and characteristic specs, and the constructor then calls
 * registerDefinitions. onConnected resolves the real characteristics from the discovered GATT, so
 * the read methods only give useful values after that call. The owning device passes each
 * completed characteristic read to getProtocolMode, which caches both revision strings until it
 * can return a mode.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Collection;
import java.util.UUID;

class DeviceInfoProtocol extends GattServiceBase implements GattServiceBase.CharacteristicHandler, GattServiceBase.GattSetup
{
  /**
   * Null from construction until assignCharacteristics runs; reassigned on every onConnected, so
   * each refers to the latest GATT connection.
   */
  private BluetoothGattCharacteristic batteryLevelCharacteristic;
  private BluetoothGattCharacteristic serialNumberCharacteristic;
  private BluetoothGattCharacteristic modelNumberCharacteristic;
  private BluetoothGattCharacteristic manufacturerCharacteristic;
  private BluetoothGattCharacteristic hardwareRevisionCharacteristic;
  private BluetoothGattCharacteristic firmwareRevisionCharacteristic;
  private BluetoothGattCharacteristic softwareRevisionCharacteristic;
  /**
   * Cached across calls; once both are non-null, every later call to getProtocolMode returns the
   * parsed mode, whatever characteristic was read.
   */
  private String softwareRevision = null;
  private String hardwareRevision = null;

  /**
   * Field initializers run in declaration order after super(device) and before
   * registerDefinitions, so the service UUIDs exist before the specs that reference them.
   */
  private final UUID genericAccessUuid = registerUuid("Generic Access Service", "00001800-0000-1000-8000-00805f9b34fb");
  private final UUID genericAttributeUuid = registerUuid("Generic Attribute Service", "00001801-0000-1000-8000-00805f9b34fb");
  private final UUID batteryServiceUuid = registerUuid("Battery Service", "0000180f-0000-1000-8000-00805f9b34fb");
  private final UUID deviceInfoServiceUuid = registerUuid("Device Information Service", "0000180a-0000-1000-8000-00805f9b34fb");

  private final CharacteristicSpec serialNumberInfo = addCharacteristicDef("Serial Number", deviceInfoServiceUuid, "00002a25-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  private final CharacteristicSpec modelNumberInfo = addCharacteristicDef("Model Number", deviceInfoServiceUuid, "00002a24-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  private final CharacteristicSpec manufacturerNameInfo = addCharacteristicDef("Manufacturer name", deviceInfoServiceUuid, "00002a29-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  private final CharacteristicSpec hardwareRevisionInfo = addCharacteristicDef("Hardware Revision", deviceInfoServiceUuid, "00002a27-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  private final CharacteristicSpec firmwareRevisionInfo = addCharacteristicDef("Firmware Revision", deviceInfoServiceUuid, "00002a26-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  private final CharacteristicSpec softwareRevisionInfo = addCharacteristicDef("Software Revision", deviceInfoServiceUuid, "00002a28-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL);
  /**
   * The flags are OR'd, so this spec carries both the PROTOCOL and the BATTERY bit.
   */
  private final CharacteristicSpec batteryLevelInfo = addCharacteristicDef("Battery Level", batteryServiceUuid, "00002a19-0000-1000-8000-00805f9b34fb", CharacteristicSpec.PROTOCOL | CharacteristicSpec.BATTERY);

  /**
   * The same array instance is returned on every getServiceUuids call; the device checks that all
   * four services were discovered.
   */
  private final UUID[] serviceUuids =
    {
      genericAccessUuid,
      genericAttributeUuid,
      batteryServiceUuid,
      deviceInfoServiceUuid,
    };

  DeviceInfoProtocol(GattDevice device)
  {
    super(device);
    registerDefinitions();
  }

  // -1 until both hardware and software revisions have been read
  @Override
  public int getProtocolMode(BluetoothGattCharacteristic characteristic)
  {
    // Matching is by object identity against the assigned characteristics. Example: a hardware
    // revision read alone returns -1; a later software revision read returns
    // parseVersion(hardwareRevision). The software revision only gates the result and is never
    // parsed.
    int result = -1;
    if (characteristic == hardwareRevisionCharacteristic)
    {
      hardwareRevision = readHardwareRevision();
    }
    else if (characteristic == softwareRevisionCharacteristic)
    {
      softwareRevision = readSoftwareRevision();
    }
    if (hardwareRevision != null && softwareRevision != null)
    {
      result = parseVersion(hardwareRevision);
    }
    return result;
  }

  /**
   * Must run before getSerialNumber, the revision reads or getBatteryLevel, since those read these
   * fields.
   */
  public void assignCharacteristics(BluetoothGatt gatt)
  {
    serialNumberCharacteristic = createCharacteristic(gatt, serialNumberInfo);
    modelNumberCharacteristic = createCharacteristic(gatt, modelNumberInfo);
    manufacturerCharacteristic = createCharacteristic(gatt, manufacturerNameInfo);
    hardwareRevisionCharacteristic = createCharacteristic(gatt, hardwareRevisionInfo);
    firmwareRevisionCharacteristic = createCharacteristic(gatt, firmwareRevisionInfo);
    softwareRevisionCharacteristic = createCharacteristic(gatt, softwareRevisionInfo);
    batteryLevelCharacteristic = createCharacteristic(gatt, batteryLevelInfo);
  }

  @Override
  public UUID[] getServiceUuids()
  {
    return serviceUuids;
  }


  @Override
  public boolean isBatteryLevel(BluetoothGattCharacteristic characteristic)
  {
    return characteristic == batteryLevelCharacteristic;
  }

  @Override
  public String getSerialNumber()
  {
    return readString(serialNumberCharacteristic);
  }

  @Override
  public Collection<BluetoothGattCharacteristic> getCharacteristics()
  {
    return super.getCharacteristics();
  }

  public String readHardwareRevision()
  {
    return readString(hardwareRevisionCharacteristic);
  }

  public String readSoftwareRevision()
  {
    return readString(softwareRevisionCharacteristic);
  }

  @Override
  public void onConnected(BluetoothGatt gatt)
  {
    // Assignment comes first because the fields are otherwise null from construction, or stale
    // from a previous connection.
    assignCharacteristics(gatt);
    enableNotifications();
  }

  @Override
  public int getBatteryLevel()
  {
    // Returns 0 when the characteristic was never assigned or checkProperty with 1 fails.
    // Otherwise the first byte is read as an unsigned 8-bit value, so a byte of 0x64 gives 100.
    int level = 0;
    if (batteryLevelCharacteristic != null && checkProperty(batteryLevelCharacteristic, 1))
    {
      level = batteryLevelCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    }
    return level;
  }
}
