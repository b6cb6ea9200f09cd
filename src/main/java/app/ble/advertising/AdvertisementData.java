package app.ble.advertising;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a Bluetooth LE advertisement (scan record). A scan record is a run of
 * structures [length][type][data], length counting the type byte and the data; a zero length
 * ends it. Manufacturer specific data (type 0xff) begins with the maker's 16-bit company
 * identifier, little-endian; getManufacturerData looks such data up by that identifier.
 */
public class AdvertisementData {

    private static final int MANUFACTURER_SPECIFIC_DATA = 0xff;

    private final Map<Integer, byte[]> structures = new LinkedHashMap<>();
    private final Map<Integer, byte[]> manufacturerData = new LinkedHashMap<>();

    public static AdvertisementData parse(byte[] scanRecord) {
        AdvertisementData data = new AdvertisementData();
        int offset = 0;
        while (offset < scanRecord.length) {
            int length = scanRecord[offset] & 0xff;
            // A zero length pads the rest; a structure running past the end is cut off
            if (length == 0 || offset + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[offset + 1] & 0xff;
            byte[] value = Arrays.copyOfRange(scanRecord, offset + 2, offset + 1 + length);
            data.structures.put(type, value);
            if (type == MANUFACTURER_SPECIFIC_DATA && value.length >= 2) {
                int companyId = (value[0] & 0xff) | (value[1] & 0xff) << 8;
                data.manufacturerData.put(companyId, Arrays.copyOfRange(value, 2, value.length));
            }
            offset += 1 + length;
        }
        return data;
    }

    /**
     * @return the manufacturer specific data sent under the company identifier, or null
     */
    public byte[] getManufacturerData(int companyId) {
        return manufacturerData.get(companyId);
    }

    public String describe() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, byte[]> structure : structures.entrySet()) {
            text.append(String.format("[type 0x%02x: %s]", structure.getKey(), Arrays.toString(structure.getValue())));
        }
        return text.toString();
    }
}
