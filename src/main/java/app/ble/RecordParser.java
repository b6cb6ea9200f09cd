/*
 * Walks the records in a sync buffer and counts readings per sensor channel of a cloud connection.
 * Readings that mark checkpoints are posted as events instead of being counted. Only channels with
 * at least one reading are reported, each stamped with the current time.
 */
package app.ble;

import java.text.ParseException;

class RecordParser {

    static void parseRecords(byte[] bdata, CloudConnection cc) {
        // The number of records is the unsigned 16-bit value at byte offset 5 of the buffer.
        int recordCount = DeviceSync.readUInt16(bdata, 5);
        int sensorCount = cc.getChannels().size();
        int[] counters = new int[sensorCount];
        for (int i=0; i < recordCount; i++) {
            try {
                AbstractSensor.Reading r = DeviceSync.readSensorReading(bdata, i, 61);
                if (r != null) {
                    // A value of 8888 on sensor 0 marks a checkpoint
                    if (r.getValue() == 8888.0F && r.getSensorIndex() == 0) {
                        // Checkpoints are posted as event 7 with the reading's own timestamp and
                        // are never added to a channel count.
                        cc.postEvent(7, null, r.getTimestamp());
                        String m = "Checkpoint added for " + String.valueOf(r.getTimestamp());
                    } else if (r.getSensorIndex() >= 0 && r.getSensorIndex() < sensorCount) {
                        CloudConnection.CloudChannel cch = (CloudConnection.CloudChannel) cc.getChannel(
                                r.getSensorIndex());
                        if (cch != null) {
                            counters[r.getSensorIndex()]++;
                        }
                    }
                }
            } catch (ParseException ps) {
                // A record that fails to parse is skipped, and the loop goes on with the next
                // index.
                ps.printStackTrace();
            }
        }
        for (int y=0; y < sensorCount; y++) {
            // Sensors with a count of zero produce no report, so an empty buffer reports nothing.
            if (counters[y] > 0) {
                cc.reportChannelCount(cc.getChannel(y), (byte) 4, counters[y], System.currentTimeMillis());
            }
        }
    }

}
