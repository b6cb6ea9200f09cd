/*
 * Static helpers for byte and address handling: one reorders bytes in place, the other two add or
 * drop a single leading "D" on an address.
 */
package app.ble;

final class AddressCodec {
    /**
     * Needs at least eight bytes: [a,b,c,d,e,f,g,h] becomes [d,c,b,a,f,e,h,g], and any later bytes
     * stay where they are.
     */
    static void shuffleBytes(byte[] bytes) {
        byte tmp = bytes[0];
        bytes[0] = bytes[3];
        bytes[3] = tmp;
        tmp = bytes[1];
        bytes[1] = bytes[2];
        bytes[2] = tmp;
        tmp = bytes[4];
        bytes[4] = bytes[5];
        bytes[5] = tmp;
        tmp = bytes[6];
        bytes[6] = bytes[7];
        bytes[7] = tmp;
    }

    static String stripPrefix(String address) {
        if (address.startsWith("D")) {
            address = address.substring(1);
        }

        return address;
    }

    static String addPrefix(String address) {
        if (!address.startsWith("D")) {
            address = "D" + address;
        }

        return address;
    }
}
