/*
 * Talks to a remote service for BLE instruments and decodes the binary fields it returns. Each
 * call builds a Request through the subclass's newRequest and adds an authentication string
 * derived from the shared static credentials. That string is a SHA-512 digest over both UUIDs plus
 * a per-call salt, Base64 encoded, and the request then goes to callService. Cached instrument
 * info is copied field by field onto a SensorState by typed Setting readers that share one
 * ErrorCollector. Packets with id 3 go to RecordParser, and the static helpers decode seven-byte
 * reading records into temperature, UTC timestamp and sensor index.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subclasses supply the transport (newRequest, callService) and the reply readers (extractDevices,
 * extractStrings, extractString, countItems); this class only builds parameters and decodes
 * values.
 */
abstract class DeviceSync {
    enum SyncMode {
        NONE, SELECTIVE, ALL
    }

    final static SyncMode defaultMode = SyncMode.NONE;
    /**
     * Static, so every DeviceSync instance shares one credential pair, and every service call
     * derives its authentication key from it.
     */
    static UuidPair credentials = new UuidPair();

    boolean hasCredentials() {
        return credentials.isComplete();
    }

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Formats bytes from..to inclusive as two lowercase hex digits each; a negative byte such as
     * -1 prints as ff, so four bytes always give eight characters.
     */
    private static String toHex(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();

        for (int i = from; i <= to; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    // Hex form of the first four bytes (the instrument address)
    static String bytesToHex(byte[] bytes) {
        // Throws ArrayIndexOutOfBoundsException for fewer than four bytes; receivePackets checks
        // for at least five before calling.
        return toHex(bytes, 0, 3);
    }

    /**
     * Prints each of the first four bytes as an unsigned decimal joined by dots, so 0xFF becomes
     * 255 rather than -1.
     */
    private static String formatAddress(byte[] address) {
        return (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "." + (address[3] & 0xFF);
    }

    /**
     * Record 0 and sensor 1 give offset 0, so the reading comes from the first seven bytes of raw.
     */
    private static AbstractSensor.Reading readFirstReading(byte[] raw) throws ParseException {
        return readSensorReading(raw, 0, 1);
    }

    /**
     * Assembles four bytes from offset, least significant first; the top byte can make the result
     * negative, which decodeTimestamp masks away.
     */
    private static int readIntLE(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8) | ((bytes[offset + 2] & 0xff) << 16) | ((bytes[offset + 3] & 0xff) << 24));

    }

    /**
     * Unsigned 16-bit little-endian value in 0..65535, e.g. {0x08, 0x07} gives 0x0708 = 1800.
     */
    static int readUInt16(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    /**
     * Uses 12 bits, all of byte 0 and the low nibble of byte 1, then divides by 300 and subtracts
     * 6; e.g. {0x08, 0x07} gives 1800 / 300 - 6 = 0.0. Input must hold at least two bytes.
     */
    private static float decodeShortTemp(byte[] raw) {
        byte[] temp = new byte[2];

        temp[0] = raw[0];
        temp[1] = (byte) (raw[1] & 0x0F);

        int result = readUInt16(temp, 0);
        return (float) (result / 300D - 6);
    }

    /**
     * Builds a 20-bit value from the low nibble of byte 2 and bytes 1 and 0; the high nibble of
     * byte 2 is left for the sensor index in readSensorReading. Example: {0xC0, 0xD4, 0x01} gives
     * 0x1D4C0 = 120000, and 120000 / 300 - 400 = 0.0.
     */
    private static float decodeReadingTemp(byte[] raw) {
        float temp;
        int val = (int) ((raw[2] & 0x0F) << 16) + (int) ((raw[1] & 0xFF) << 8) + (raw[0] & 0xFF);
        // 0xFFFFF, 0xFFFFE and 0xFFFFD are sentinel raw values mapped to marker readings
        temp = (val == 0xFFFFF) ? -9999.0F : (val == 0xFFFFE) ? 8888.0F : (val == 0xFFFFD) ? 11111.0F : (float) (val / 300f - 400f);
        return temp;
    }

    /**
     * Declared to throw ParseException but does no text parsing; the only input requirement is
     * that bytes 3..6 exist.
     */
    private static long decodeTimestamp(byte[] bytes) throws ParseException {
        // Packed UTC date/time, little-endian, starting at byte 3
        int result = readIntLE(bytes, 3);

        Calendar cal = Calendar.getInstance();

        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Bit layout of the word: day 0-4, month 5-8, year offset 9-14, second 15-20, minute
        // 21-26, hour 27-31. Calendar months are zero-based, hence the -1. Example: 0x00000021
        // gives day 1, month 1, offset 0, i.e. 1 January 2015 00:00:00 UTC.
        int year = (((result & 0x7E00) >> 9) & 0xFF) + 2015;
        int month = (((result & 0x01E0) >> 5) & 0xFF) - 1;
        int day = ((result & 0x001F) & 0xFF);
        // The arithmetic shift copies the sign bit into the high bits, so the trailing & 0x1F is
        // what keeps hour in 0..31.
        int hour = ((result & 0xF8000000) >> 27 & 0x1F);
        int minute = ((result & 0x7E00000) >> 21 & 0xFF);
        int second = ((result & 0x001F8000) >> 15 & 0xFF);

        cal.set(year, month, day, hour, minute, second);
        // getInstance carries the current time's milliseconds; zeroing them makes equal packed
        // values always give equal results.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * getBytes replaces characters outside ASCII with '?', so such serial numbers are hashed as if
     * they contained '?'.
     */
    private byte[] asciiBytes(String text) {
        return text.getBytes(Charset.forName("ASCII"));
    }

    /**
     * Digest input is the service UUID (16 bytes, most significant half first), then the
     * characteristic UUID (16 bytes), then the salt; each UUID array is first passed through
     * AddressCodec.shuffleBytes. SHA-512 yields 64 bytes, and if the algorithm is unavailable the
     * method returns null.
     */
    private byte[] computeDigest(UuidPair uuids, byte[] salt) {
        String msg = String.format("generateAuthenticationKey(%s, (data))", uuids.toString());

        final ByteBuffer bb0 = ByteBuffer.allocate(16).putLong(uuids.serviceUuid.getMostSignificantBits()).putLong(uuids.serviceUuid.getLeastSignificantBits());
        byte[] serviceBytes = bb0.array();

        final ByteBuffer bb1 = ByteBuffer.allocate(16).putLong(uuids.charUuid.getMostSignificantBits()).putLong(uuids.charUuid.getLeastSignificantBits());
        byte[] characteristicBytes = bb1.array();

        AddressCodec.shuffleBytes(serviceBytes);
        AddressCodec.shuffleBytes(characteristicBytes);

        byte[] input = new byte[serviceBytes.length + characteristicBytes.length + salt.length];
        System.arraycopy(serviceBytes, 0, input, 0, serviceBytes.length);
        System.arraycopy(characteristicBytes, 0, input, serviceBytes.length, characteristicBytes.length);
        System.arraycopy(salt, 0, input, serviceBytes.length + characteristicBytes.length, salt.length);

        byte[] output = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.reset();
            output = md.digest(input);
        } catch (NoSuchAlgorithmException ignored) {
        }
        return output;
    }

    private static byte[] base64Decode(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    /**
     * No salt, so the digest covers only the two 16-byte UUID arrays; the 64-byte digest encodes
     * to 88 Base64 characters with no line breaks.
     */
    private String generateAuthKey(UuidPair input) {
        byte[] authenticationKey = computeDigest(input, new byte[0]);

        return Base64.encodeToString(authenticationKey, Base64.NO_WRAP);
    }

    /**
     * Salt is the ASCII bytes of the serial number, so the key differs per instrument queried.
     */
    private String generateAuthKeyFromString(UuidPair input, String serialNumber) {
        byte[] authenticationKey = computeDigest(input, asciiBytes(serialNumber));

        return Base64.encodeToString(authenticationKey, Base64.NO_WRAP);
    }

    /**
     * Salt is the int as four little-endian bytes, e.g. 30 becomes {30, 0, 0, 0}; receivePackets
     * passes the same number it sends as maxConnection.
     */
    private String generateAuthKeyFromInt(UuidPair input, int number) {
        byte[] authenticationKey = computeDigest(input, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(number).array());

        return Base64.encodeToString(authenticationKey, Base64.NO_WRAP);
    }

    /**
     * Unrecognised names give INPUT_TYPE_UNKNOWN, "NotPresent" gives null, and a null name throws
     * NullPointerException from the string switch. applySettings treats null as an absent second
     * channel.
     */
    static Sensor.InputType parseInputType(String type) {
        Sensor.InputType it = Sensor.InputType.INPUT_TYPE_UNKNOWN;

        switch (type) {
            case "InternalThermistor":
                it = Sensor.InputType.INPUT_TYPE_INTERNAL_THERMISTOR;
                break;
            case "ExternalThermistorFixed":
                it = Sensor.InputType.INPUT_TYPE_EXTERNAL_THERMISTOR;
                break;
            case "ExternalThermistorConnector":
                it = Sensor.InputType.INPUT_TYPE_EXTERNAL_THERMISTOR_CONNECTOR;
                break;
            case "ThermocoupleK":
                it = Sensor.InputType.INPUT_TYPE_K_THERMOCOUPLE;
                break;
            case "ThermocoupleT":
                it = Sensor.InputType.INPUT_TYPE_T_THERMOCOUPLE;
                break;
            case "HumidtyHumidity":
                it = Sensor.InputType.INPUT_TYPE_HUMIDITY;
                break;
            case "HumidityTemperature":
                it = Sensor.InputType.INPUT_TYPE_HUMIDITY_TEMPERATURE;
                break;
            case "NotPresent":
                it = null;
                break;
        }
        return it;
    }

    /**
     * Copies the seven bytes starting at record * 7 + sensor - 1, e.g. record 2 with sensor 1
     * starts at byte 14; a block too short for that copy throws IndexOutOfBoundsException. Bytes
     * 0-2 give the temperature and bytes 3-6 the timestamp. Returns null only for the 11111
     * marker; the -9999 and 8888 markers still produce a reading.
     */
    static AbstractSensor.Reading readSensorReading(byte[] fullBlock, int record, int sensor) throws ParseException {
        AbstractSensor.Reading reading = null;

        // seven bytes per record
        final int SIZE = 7;

        byte[] dst = new byte[SIZE];
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.put(fullBlock, record * SIZE + sensor - 1, SIZE);
        dst = buffer.array();

        byte[] dt = new byte[3];
        buffer = ByteBuffer.allocate(3);
        buffer.put(dst, 0, 3);
        dt = buffer.array();

        float temp = decodeReadingTemp(dt);
        if (temp != 11111.0F) {
            reading = new AbstractSensor.Reading(temp, decodeTimestamp(dst));
            // Sensor index is 1 when the top bit of byte 2 is set (value >= 128), else 0.
            reading.setSensorIndex((((dt[2] & 0xF0) >= 128) ? 1 : 0));
        }
        return reading;
    }

    /**
     * Authenticates with the unsalted key; turning the reply into pairs is left to the subclass's
     * extractDevices.
     */
    List<Pair> discoverDevices() throws CloudException {
        List<Pair> devices = null;

        Request req = newRequest("GetMyConnectionsEx2", "GetMyConnectionsEx2Response");

        String auth = generateAuthKey(credentials);
        req.addParam("authentication", auth);

        Object soap = callService(req);
        devices = extractDevices(soap);
        String msg = "discoverDevices() Device List : " + devices;
        return devices;
    }

    abstract List<Pair> extractDevices(Object soap);

    abstract Object callService(Request req) throws CloudException;

    /**
     * Returns null without calling the service when credentials are incomplete. Otherwise the
     * instrument name serves as serial number and as salt. An empty reply throws CloudException,
     * and any field decode failure throws ParseException from applySettings, so a partly filled
     * state is never returned.
     */
    SensorState getCachedInstrument(CloudConnection instrument) throws CloudException, ParseException {
        SensorState status = null;
        String fmt = String.format("getCachedInstrument(%s)", instrument.getName());
        if (!credentials.isComplete()) {
        } else {
            String serialNumber = instrument.getName();
            Request req = newRequest("GetCachedInstrumentInfo", "GetCachedInstrumentInfoResult");
            req.addParam("serialNumber", serialNumber);
            req.addParam("authenticate", generateAuthKeyFromString(credentials, serialNumber));

            Object soap = callService(req);
            int items = countItems(soap);
            if (items == 0) {
                throw new CloudException(0, "No items in service status response");
            } else {
                status = new SensorState();
                applySettings(status, soap);
                status.trimSensors();
            }
        }
        return status;
    }

    abstract Request newRequest(String method, String result);

    /**
     * Does nothing without complete credentials. Fetches up to 30 Base64 packets and skips any
     * that is shorter than five bytes or whose first four bytes, as hex, match no known device;
     * the rest go to dispatchPacket. execute goes through callService like the other calls.
     */
    void receivePackets(CloudAdapter adapter, List<Long> serials) throws Exception {
        if (credentials.isComplete()) {
            Request req = newRequest("GetPackets", "GetPacketsResponse");
            final int MAX_FETCH = 30;
            req.addParam("maxConnection", MAX_FETCH);
            req.addParam("authenticate", generateAuthKeyFromInt(credentials, MAX_FETCH));

            Object soap = req.execute();

            List<String> packets = extractStrings(soap, "base64Binary");

            String msg = "We have " + packets.size() + " new packets.";

            for (int i = 0; i < packets.size(); i++) {
                String base64 = packets.get(i);
                byte[] raw = Base64.decode(base64, Base64.NO_WRAP);
                // Five bytes are needed: four for the address and one for the packet id at index
                // 4.
                if (raw == null || raw.length < 5) {
                    continue;
                }
                String address = bytesToHex(raw);
                CloudConnection instrument = lookupInstrument(address, adapter);
                if (instrument == null) {
                    continue;
                }
                int packetId = raw[4] & 0xFF;
                msg = "packet id : " + packetId;
                dispatchPacket(raw, instrument);
            }
        }
    }

    /**
     * Only packet id 3 is handled, and other ids are dropped silently; raw[4] is read signed here,
     * which does not change the test for 3.
     */
    private static void dispatchPacket(byte[] raw, CloudConnection instrument) {
        int packetId = raw[4];
        if (packetId == 3) {
            RecordParser.parseRecords(raw, instrument);
        }
    }

    abstract List<String> extractStrings(Object soap, String type);

    /**
     * The result is cast to CloudConnection, so a device of another type registered at that
     * address throws ClassCastException here.
     */
    private static CloudConnection lookupInstrument(String address, CloudAdapter adapter) {
        return (CloudConnection) DeviceManager.getInstance(adapter.getContext()).getDeviceByAddress(address);
    }

    static class Pair {
        private String second;
        private String first;

        Pair(String first, String second) {
            this.first = second;
            this.second = first;
        }

        String getFirst() {
            return first;
        }

        String getSecond() {
            return second;
        }
    }

    /**
     * Inner class, so each Request is bound to the DeviceSync that created it; execute sends it
     * through that instance's callService, not through invoke.
     */
    abstract class Request {
        private final String methodName;
        private final String responseName;

        Request(String methodName, String responseName) {
            this.methodName = methodName;
            this.responseName = responseName;
        }

        Object execute() throws Exception {
            return callService(this);
        }

        abstract Object invoke();

        abstract Request addParam(String name, Object value);

        final String getMethodName() {
            return methodName;
        }

        final String getResponseName() {
            return responseName;
        }
    }

    abstract String extractString(Object soap, String elementName);

    /**
     * Every Setting reads from the same reply and records failures in one shared ErrorCollector
     * instead of throwing, so all fields are attempted and failing ones keep their defaults. The
     * error count is checked only after the last field, and a non-zero count becomes a single
     * ParseException.
     */
    private void applySettings(SensorState status, Object soap) throws ParseException {
        ErrorCollector errors = new ErrorCollector();

        IntegerSetting iSetting = new IntegerSetting(errors, soap, 0);
        LongSetting lSetting = new LongSetting(errors, soap, 0L);
        BooleanSetting bSetting = new BooleanSetting(errors, soap, false);
        DateSetting dSetting = new DateSetting(errors, soap, new Date(0L));
        TemperatureSetting tSetting = new TemperatureSetting(errors, soap, 0f);
        ReadingSetting rSetting = new ReadingSetting(errors, soap, null);
        InputTypeSetting itSetting = new InputTypeSetting(errors, soap, Sensor.InputType.INPUT_TYPE_UNKNOWN);
        StringSetting sSetting = new StringSetting(errors, soap, "");
        TrimSetting trSetting = new TrimSetting(errors, soap, 0f);

        String temper;

        status.setSensorValue(0, tSetting.get("XmlSerializiseSensor1HighLimit"));
        status.setSensorValue(1, tSetting.get("XmlSerializiseSensor2HighLimit"));
        status.setSensorMin(0, tSetting.get("XmlSerializiseSensor1LowLimit"));
        status.setSensorMin(1, tSetting.get("XmlSerializiseSensor2LowLimit"));

        status.setSensorReading(0, rSetting.get("XmlSerializiseSensor1LastReading"));
        status.setSensorReading(1, rSetting.get("XmlSerializiseSensor2LastReading"));

        // The explicit 200 replaces the IntegerSetting default of 0 when BatteryLevel is missing
        // or empty.
        status.setInterval(iSetting.read("BatteryLevel", 200));

        // Units
        status.setUnit(bSetting.get("DisplayUnitsIsF") ? BleDevice.TemperatureUnit.FAHRENHEIT : BleDevice.TemperatureUnit.CELSIUS);

        status.setDeviceName(sSetting.get("InstrumentManufacturer"));
        // Channels
        status.setSensorActive(0, bSetting.get("Sensor1Enabled"));
        status.setSensorActive(1, bSetting.get("Sensor2Enabled"));

        // Alarm state
        status.setSensorEnabled(0, bSetting.get("Sensor1HighAlarmEnabled"));
        status.setSensorEnabled(1, bSetting.get("Sensor2HighAlarmEnabled"));
        status.setSensorVisible(0, bSetting.get("Sensor1LowAlarmEnabled"));
        status.setSensorVisible(1, bSetting.get("Sensor2LowAlarmEnabled"));

        status.setEnabled(bSetting.get("AuditEnable"));
        // A missing or empty name falls back to "Sensor 1" or "Sensor 2" instead of the empty
        // default.
        status.setSensorName(0, sSetting.read("Sensor1Name", "Sensor 1"));
        status.setSensorName(1, sSetting.read("Sensor2Name", "Sensor 2"));

        Sensor.InputType inputType = itSetting.get("Sensor1Type");
        status.setSensorType(0, inputType);

        // Only a null from parseInputType ("NotPresent") makes the device single-channel; a
        // missing or empty Sensor2Type keeps INPUT_TYPE_UNKNOWN and still counts as two channels.
        // In the single-channel case the type of channel 1 is left unset.
        inputType = itSetting.get("Sensor2Type");
        if (inputType == null) {
            status.setCount(1);
        } else {
            status.setCount(2);
            status.setSensorType(1, inputType);
        }

        status.setSensorMax(0, trSetting.get("Sensor1Trim"));
        status.setSensorMax(1, trSetting.get("Sensor2Trim"));

        status.setSensorRecordTime(0, dSetting.get("Sensor1TrimSetAt"));
        status.setSensorRecordTime(1, dSetting.get("Sensor2TrimSetAt"));

        status.setStartTime(dSetting.get("RecordingStartedAt"));
        status.setTimestamp(lSetting.get("TotalNumberOfReadingsStored"));

        status.setBaseTime(dSetting.get("UpdatedFromBroadcast"));
        status.setLastSyncTime(dSetting.get("UpdatedFromSettings"));
        status.setTimeOffset(iSetting.get("TransmitIntervalInSeconds"));

        status.setMode(iSetting.get("RecordIntervalInSeconds"));

        // Read directly rather than through a Setting, so a bad value here throws at once instead
        // of being counted; the decoded bytes must number at least four for formatAddress.
        temper = extractString(soap, "FirmwareVersion");
        String address = formatAddress(base64Decode(temper));
        status.setLabel(address);

        // Shifted by 100: a reported 40 becomes -60, and a missing value (default 0) becomes -100.
        int rssi = iSetting.get("SignalStrength") - 100;

        status.onSensorChanged(rssi);

        // delays
        status.setSensorTimestamp(0, lSetting.get("Sensor1AlarmDelayInSeconds"));
        status.setSensorTimestamp(1, lSetting.get("Sensor2AlarmDelayInSeconds"));

        // The count is per distinct field name, because ErrorCollector keys its entries by name.
        int errorCount = errors.count();
        if (errorCount > 0) {
            temper = String.format("%d Errors decoding incoming settings XML", errorCount);
            throw new ParseException(temper, 0);
        }
    }

    abstract int countItems(Object soap);

    /**
     * Maps each failing field name to its exception class; a repeated name overwrites its entry,
     * so count gives the number of distinct failed fields.
     */
    private static class ErrorCollector {
        private Map<String, Class> errors = new HashMap<>();

        private void add(String name, Exception e) {
            errors.put(name, e.getClass());
        }

        private int count() {
            return errors.size();
        }
    }

    /**
     * Typed reader for one reply field; subclasses only turn text into T. get uses the default
     * passed to the constructor, while read takes an explicit one.
     */
    private abstract class Setting<T> {
        private final ErrorCollector errors;
        private final Object source;
        private final T defaultValue;

        Setting(ErrorCollector errors, Object source, T defaultValue) {
            this.source = source;
            this.defaultValue = defaultValue;
            this.errors = errors;
        }

        /**
         * Missing or empty text, as judged by Utils.isNotEmpty, keeps the default without an
         * error. Any exception from extractString or parse is recorded under key and the default
         * is returned, so callers never see the failure directly. A null returned by parse is
         * passed on as is.
         */
        final T read(String key, T defaultValue) {
            T result = defaultValue;
            try {
                String text = extractString(source, key);
                if (Utils.isNotEmpty(text)) {
                    result = parse(text);
                }
            } catch (Exception e) {
                String temper = String.format("Error reading settings from incoming XML: field %s", key);
                errors.add(key, e);
            }
            return result;
        }

        final T get(String key) {
            return read(key, defaultValue);
        }

        abstract T parse(String text) throws Exception;
    }

    private class LongSetting extends Setting<Long> {
        private LongSetting(ErrorCollector errors, Object source, long defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        Long parse(String text) throws Exception {
            return parseLong(text);
        }

        /**
         * Long.parseLong throws NumberFormatException on bad text, which read records as an error.
         */
        Long parseLong(String text) {
            long result = 0L;
            result = Long.parseLong(text);
            return result;
        }
    }

    private class BooleanSetting extends Setting<Boolean> {
        private BooleanSetting(ErrorCollector errors, Object source, boolean defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        Boolean parse(String text) throws Exception {
            return parseBoolean(text);
        }

        /**
         * Never throws: any text other than "true", in any letter case, gives false, so a
         * malformed value is not counted as an error.
         */
        Boolean parseBoolean(String text) {
            Boolean result = false;
            result = Boolean.parseBoolean(text);
            return result;
        }
    }

    private class IntegerSetting extends Setting<Integer> {
        private IntegerSetting(ErrorCollector errors, Object source, int defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        Integer parse(String text) throws Exception {
            return parseInt(text);
        }

        /**
         * Integer.parseInt accepts an optional sign but no spaces or decimals; e.g. "60" parses,
         * while "60.0" is recorded as an error.
         */
        Integer parseInt(String text) {
            int result = 0;
            result = Integer.parseInt(text);
            return result;
        }
    }

    // Only the first 19 characters (yyyy-MM-ddTHH:mm:ss) are parsed, as UTC;
    // anything after them, such as fractions or a zone, is ignored
    private class DateSetting extends Setting<Date> {
        /**
         * Set to UTC in the constructor, so parsed times are not shifted by the phone's zone; each
         * DateSetting owns its own formatter.
         */
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        private DateSetting(ErrorCollector errors, Object source, Date defaultValue) {
            super(errors, source, defaultValue);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        Date parse(String text) throws Exception {
            return parseDate(text);
        }

        Date parseDate(String text) throws ParseException {
            return parseIsoDate(text);
        }

        private Date parseIsoDate(String text) throws ParseException {
            // Text shorter than 19 characters throws StringIndexOutOfBoundsException, which read
            // records as a field error.
            return formatter.parse(text.substring(0, "yyyy-MM-ddTHH:mm:ss".length()));
        }
    }

    private class TemperatureSetting extends Setting<Float> {
        private TemperatureSetting(ErrorCollector errors, Object source, float defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        Float parse(String text) throws Exception {
            return parseTemperature(text);
        }

        /**
         * Uses the same 20-bit decoding as reading records, so marker values such as -9999 come
         * through as ordinary limits.
         */
        Float parseTemperature(String text) throws Exception {
            return decodeReadingTemp(base64Decode(text));
        }
    }

    private class TrimSetting extends Setting<Float> {
        TrimSetting(ErrorCollector errorCollector, Object soap, Float defaultValue) {
            super(errorCollector, soap, defaultValue);
        }

        @Override
        Float parse(String text) throws Exception {
            return decodeFloat(text);
        }

        /**
         * Decodes a 12-bit trim value with the scale of decodeShortTemp.
         */
        Float decodeFloat(String text) throws Exception {
            return decodeShortTemp(base64Decode(text));
        }
    }

    private class ReadingSetting extends Setting<AbstractSensor.Reading> {
        private ReadingSetting(ErrorCollector errors, Object source, AbstractSensor.Reading defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        AbstractSensor.Reading parse(String text) throws Exception {
            return parseReading(text);
        }

        /**
         * Can return null when the record holds the 11111 marker; read then returns that null
         * rather than the default.
         */
        AbstractSensor.Reading parseReading(String text) throws Exception {
            return readFirstReading(base64Decode(text));
        }
    }

    private class InputTypeSetting extends Setting<Sensor.InputType> {
        InputTypeSetting(ErrorCollector errors, Object source, Sensor.InputType defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        Sensor.InputType parse(String text) throws Exception {
            return parseInputType(text);
        }

        /**
         * Delegates to the static DeviceSync.parseInputType; the qualified name is needed because
         * this method hides it.
         */
        Sensor.InputType parseInputType(String text) throws Exception {
            return DeviceSync.parseInputType(text);
        }
    }

    private class StringSetting extends Setting<String> {
        StringSetting(ErrorCollector errors, Object source, String defaultValue) {
            super(errors, source, defaultValue);
        }

        @Override
        String parse(String text) throws Exception {
            validate(text);
            return text;
        }

        /**
         * Accepts any text, so parse never fails for strings.
         */
        String validate(String text) throws Exception {
            return text;
        }
    }
}
