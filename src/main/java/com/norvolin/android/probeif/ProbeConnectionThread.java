/*
 * Runs a polling loop that opens a Bluetooth RFCOMM socket to probeIf.device, sends a 128-byte
 * request frame, reads 128-byte reply frames, checks their CRC and decodes temperatures, sensor
 * types, name and date into the one shared probeData object, which is posted to probeIf after each
 * accepted frame. run() is meant to execute on its own thread, while stop(), close() and
 * setDemoMode() are called from outside and touch the same fields; stopped is volatile so the loop
 * sees stop(). delayMs is a countdown reduced by measured loop time and paces both requests and
 * demo steps. connectState tracks the handshake from the first reply until both name and date have
 * arrived. In demo mode no socket is used and runDemoStep() produces a synthetic temperature
 * instead.
 */
package com.norvolin.android.probeif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

public class ProbeConnectionThread implements Runnable {

    /**
     * Tears down the socket and streams from the caller's thread; it does not end run(), which
     * reconnects on its next pass if a device is still set.
     */
    public void close() {
        disconnect();
    }

    /**
     * Only sets the flag; run() notices it at the top of its next pass, then disconnects and drops
     * its buffers.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Restarts the handshake at connectState 0 with cleared data; in demo mode name and date get
     * placeholder values so they are non-null. The 50 ms delay makes the first demo step run about
     * 50 ms later. Always returns true.
     */
    public boolean setDemoMode(boolean on) {
        demoMode=on;
        connectState = 0;
        resetProbeData();
        if(demoMode) {
            probeData.date = "16-03-08";
            probeData.probeName = "0";
            probeData.flags=0;
            probeIf.setConnectionState(2);
        }
        log("demo: "+demoMode);
        delayMs = 50;
        return true;
    }

    /**
     * Both buffers hold 144 bytes; frames fill only the first 128.
     */
    public ProbeConnectionThread(NorvolinProbeIF norvolinProbeIF) {
        System.currentTimeMillis();
        probeIf=norvolinProbeIF;
        probeData = new NorvolinTemperProbe();
        connectState=0;
        resetProbeData();
        connected=false;
        txBuffer = new byte[144];
        rxBuffer = new byte[144];
    }

    private void log(String msg) {
        probeIf.log(msg);
    }

    @Override
    public void run() {
        // th holds the time of the previous pass, so each pass can subtract the real elapsed
        // milliseconds from delayMs.
        long th=System.currentTimeMillis();

        while(!stopped) {
            // An interrupt caught inside sleep() re-raises the flag, and the loop ends here.
            if(Thread.currentThread().isInterrupted()) {
                stopped=true;
                break;
            }

            long elapsed;
            long tn;

            // Demo passes never touch Bluetooth; each one is a demo step, a 1 ms sleep and the
            // countdown bookkeeping.
            if(demoMode) {
                runDemoStep();
                sleep(Long.valueOf(1));
                tn = System.currentTimeMillis();
                elapsed = tn - th;
                if(elapsed <= 0) elapsed = 1;  // avoid 0... ms
                th = tn;

                // Once delayMs reaches zero or below it stays there until the next request or demo
                // step sets it again.
                if(delayMs > 0)
                    delayMs -= elapsed;
                continue;
            }

            // With no device chosen the thread idles in 100 ms steps.
            BluetoothDevice btDevice = probeIf.device;
            if(btDevice == null) {
                sleep(Long.valueOf(100));
                continue;
            }

            // Each attempt starts from a fresh handshake and cleared data; if connect() fails,
            // connected stays false and the next pass tries again after 5 ms.
            if(!connected) {
                connectState = 0;
                sleep(Long.valueOf(5));
                resetProbeData();
                connect();
                continue;
            }

            // sendRequest() returns without sending while delayMs is positive, but readResponse()
            // runs every pass, so replies are picked up between requests.
            sendRequest();
            readResponse();

            sleep(Long.valueOf(1));
            tn = System.currentTimeMillis();
            elapsed = tn - th;
            if(elapsed <= 0) elapsed = 1;  // avoid 0... ms
            th = tn;

            if(delayMs > 0)
                delayMs -= elapsed;
        }


        // Reached once stopped is set, by stop(), an interrupt or a failed delivery in
        // notifyProbeData().
        disconnect();
        txBuffer=null;
        rxBuffer=null;
    }

    /**
     * Advances the demo state machine one step whenever the countdown has expired, and posts
     * probeData each time it does.
     */
    private void runDemoStep() {
        if(delayMs > 0)
            return;

        // State 0 waits 250 ms, state 1 sets no delay so state 10 runs on the very next pass, and
        // state 10 repeats every 250 ms.
        switch(connectState) {
            case 0:
                probeIf.setConnectionState(3);
                connectState++;
                delayMs = 250;
                break;

            case 1:
                probeIf.setConnectionState(0);
                probeData.sensorType1 = 1;
                probeData.temperature1=0;
                connectState=10;
                break;

            case 10:
                // Example: starting from 0, the 26th step reaches about 20.8, passes 20.7 and is
                // replaced by a random value between -20 and 20.
                probeData.temperature1 += 0.8;
                if(probeData.temperature1 > 20.7) {
                    probeData.temperature1 = random.nextDouble() * 20;
                    if(random.nextDouble() < 0.5) probeData.temperature1 *= -1.0;
                }
                delayMs = 250;
                break;

        }

        notifyProbeData();
    }

    /**
     * Opens the link in four steps: create the socket, connect (which blocks until it succeeds or
     * fails), then get the output and input streams. Any failure logs, reports state 4 and returns
     * with connected false so run() retries.
     */
    private void connect() {
        probeIf.setConnectionState(2);

        connected=false;
        try {
            socket=probeIf.device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch(Exception e) {
            log("etie10: "+e.getMessage());
            probeIf.setConnectionState(4);
            return;
        }

        log("Connecting to " + probeIf.device.getName());
        try {
            socket.connect();
            log("connect ok");
        } catch (Exception e) {
            log("etie20: "+e.getMessage());
            disconnect();
            probeIf.setConnectionState(4);
            return;
        }

        try {
            outputStream=socket.getOutputStream();
        } catch (Exception e) {
            log("etie30: "+e.getMessage());
            disconnect();
            probeIf.setConnectionState(4);
            return;
        }

        try {
            inputStream=socket.getInputStream();
        } catch (Exception e) {
            log("cspe40: "+e.getMessage());
            disconnect();
            probeIf.setConnectionState(4);
            return;
        }

        // Set last, so run() starts sending only after both streams exist.
        connected=true;

        log("btspp connected");
    }

    /**
     * Each resource is closed in its own try so one failing close does not skip the rest; a field
     * is nulled only after its close succeeds. Called from run() and from close(), so it may run
     * on either thread.
     */
    private void disconnect() {
        connected=false;
        probeIf.setConnectionState(1);

        try {
            if(inputStream!=null)
                inputStream.close();

            inputStream=null;
        } catch(Exception e) {
            log("is_c: "+e.toString());
        }
        try {
            if(outputStream!=null)
                outputStream.close();

            outputStream=null;
        } catch(Exception e) {
            log("os_c: "+e.toString());
        }
        try {
            if(socket!=null)
                socket.close();

            socket=null;
        } catch(Exception e) {
            log("so_c"+e.toString());
        }
    }

    /**
     * Builds and sends one 128-byte request: bytes 0 and 1 set to 1, request bits at 2–3, zeros up
     * to byte 125, then the CRC at 126–127.
     */
    private void sendRequest() {
        if(delayMs>0)
            return;

        // measurement fields
        int rid = 0x0004 | 0x0040 | 0x0400;

        // probe name
        if(probeData.probeName==null)
            rid |= 0x0001;

        // date and time
        if(probeData.date==null) {
            rid |= 0x0800;
            rid |= 0x1000;
        }
        // sensor types
        rid |= 0x8000;

        int i=0;
        txBuffer[i++] = 1;
        txBuffer[i++] = 1;

        // Low byte first. Example: while name and date are unknown rid is 0x9C45, sent as 0x45,
        // 0x9C; once both are known it drops to 0x8444.
        txBuffer[i++] = (byte)(rid & 0xff);
        txBuffer[i++] = (byte)((rid >> 8) & 0xff);

        for(;i < 126;) {
            txBuffer[i++] = 0;
        }

        // The CRC covers bytes 0–125; crc16() returns it byte-swapped, so writing its high byte
        // first puts the CRC's low byte at 126.
        int cs=crc16(txBuffer, 126);
        txBuffer[i++] = (byte)((cs>>8)&0xff);
        txBuffer[i++] = (byte)(cs&0xff);

        // Requests go every 500 ms until the handshake reaches state 2, then every 250 ms.
        if(connectState<2)
            delayMs=500;
        else
            delayMs=250;

        // A failed write drops the link; run() then reconnects on its next pass.
        if(!writeBytes(txBuffer, i))
            disconnect();
    }

    /**
     * Collects exactly one 128-byte frame in chunks of whatever is available. Each idle poll
     * sleeps 1 ms, and 200 idle polls in a row abandon a partial frame, which is lost because idx
     * starts from 0 on the next call.
     */
    private void readResponse() {
        int rcnt=available();
        if(rcnt==0) { return; }
        // available() returns -1 when the stream call throws, which is treated as a lost link.
        if(rcnt<0) { disconnect(); return; }

        // header, data and crc
        int n=128;
        int idx=0;
        int rn=0;
        // counts idle polls, restarted after every successful read
        int loops=200;
        while(n>0 && loops>0 && rn>=0) {
            rcnt=available();
            if(rcnt<=0) { loops--; sleep(Long.valueOf(1)); continue; }
            // Never reads past the frame, so bytes of a following frame stay in the stream for the
            // next call.
            if(rcnt>=n) rcnt=n;
            try {
                rn = inputStream.read(rxBuffer, idx, rcnt);
            } catch(Exception e) { log(e.toString()); rn=-1; }
            if(rn<=0) continue;
            n-=rn;
            idx+=rn;
            if(n <= 0) {
                parseFrame(rxBuffer, idx);
            }
            loops=200;
        }
    }

    /**
     * Checks the CRC, advances the handshake, then decodes the fields chosen by the request bits
     * echoed in bytes 2–3; frames with a bad CRC are dropped without notifying.
     */
    private void parseFrame(byte[] rxb, int len) {

        int tt = (int) rxb[0] & 0xff;
        int rid = (int) ((rxb[3] & 0xff) << 8) | ((int) rxb[2] & 0xff);
        // Read high byte first to match how sendRequest() writes crc16()'s byte-swapped result, so
        // cs and cscalc compare directly.
        int cs = (int) ((rxb[126] & 0xff) << 8) | ((int) rxb[127] & 0xff);
        int cscalc = crc16(rxb, 126);

        if(cs != cscalc) {
            log("etimsg, cs err len="+len+
                    " cs="+Integer.toHexString(cs)+
                    " calc="+Integer.toHexString(cscalc));
            return;
        }

        // Any valid frame, whatever its type, moves state 0 to 1; state 1 moves to 2 only once
        // earlier frames have supplied both name and date, and from then on requests go every 250
        // ms.
        switch(connectState) {
            case 0:
                probeIf.setConnectionState(3);
                connectState++;
                break;

            case 1:
                if (probeData.date != null && probeData.probeName != null) {
                    connectState++;
                    probeIf.setConnectionState(0);
                }
                break;
        }

        switch(tt) {
            case 1: { // this is the response to ours
                if((rid & 0x0001)!=0) {
                    readProbeName(rxb, 4);
                }

                if((rid & 0x0400)!=0) {
                    int intpart = (int) ((rxb[95]&0xff) << 8) |
                              ((int) rxb[94]&0xff);
                    probeData.referenceStatus = intpart & 0xfff;
                    probeData.referenceTemperature = decodeTemperature(rxb, 96);
                }

                if((rid & (0x0800 | 0x1000)) !=0) {

                    // Bytes 112–115 form an unsigned little-endian 32-bit count of seconds.
                    long secsince2005 = (long) rxb[115] & 0xff;
                    secsince2005 <<= 8;
                    secsince2005 |= ((long) rxb[114] & 0xff);
                    secsince2005 <<= 8;
                    secsince2005 |= ((long) rxb[113] & 0xff);
                    secsince2005 <<= 8;
                    secsince2005 |= ((long) rxb[112] & 0xff);

                    setDateFromSeconds(secsince2005);
                }

                if((rid & 0x8000)!=0) {
                    setSensorType(1, rxb[120]);
                    setSensorType(2, rxb[121]);
                }

                if((rid & 0x0004) !=0) {
                    probeData.temperature1 = decodeTemperature(rxb, 54);
                    // decodeTemperature() never returns below -300 except for its -400 marker, so
                    // this test catches only that marker and marks the sensor as type 4.
                    if (probeData.temperature1 < -300.0) {
                        probeData.sensorType1 = 4;
                    }
                }

                if((rid & 0x0040) !=0) {
                    probeData.temperature2 = decodeTemperature(rxb, 74);
                    if (probeData.temperature2 < -300.0) {
                        probeData.sensorType2 = 4;
                    }
                }

                // Bit 0 of flags is set by a type 3 frame and cleared by each type 1 reply.
                probeData.flags &= ~1;
                break;
            }

            case 3:
                probeData.flags |= 1;
                break;

            case 5:
                log("POWERDOWN from probe");
                break;

            default:
                break;
        }

        // Posted for every frame that passes the CRC, including types other than 1.
        notifyProbeData();
    }

    /**
     * Returns -1 instead of throwing; callers read that as a dead link.
     */
    private int available() {
        int rv=-1;
        try {
            rv=inputStream.available();
        } catch(Exception e) {
            log("etie70: "+e.toString());
        }
        return rv;
    }

    private void sleep(Long ms) {
        try {
            Thread.sleep(ms);
        } catch(InterruptedException e) {
            // kept for the isInterrupted check in run()
            Thread.currentThread().interrupt();
        }
    }

    // maps the high nibble of the sensor byte to a sensor type
    private void setSensorType(int sensorNumber, byte sensorByte){
        // Example: byte 0x42 has high nibble 4 and gives type 2; nibbles with no case, such as 0
        // or 0xF, give 0.
        byte sensorType = 0;
        switch ((sensorByte & 0xff) >> 4){
            case 0x01:
            case 0x02:
            case 0x03:
                sensorType = 1;
                break;
            case 0x04:
                sensorType = 2;
                break;
            case 0x05:
                sensorType = 1;
                break;
            case 0x0E:
                sensorType = 3;
                break;
            default:
                break;
        }
        // Any sensorNumber other than 1 writes the second sensor.
        if (sensorNumber == 1) {
            probeData.sensorType1 = sensorType;
        } else {
            probeData.sensorType2 = sensorType;
        }
    }

    /**
     * -300 and the null name and date mark values not yet received; a null name or date makes the
     * next request ask for it again.
     */
    private void resetProbeData() {
        probeData.probeName=null;
        probeData.date=null;
        probeData.temperature1=-300;
        probeData.temperature2=-300;
        probeData.flags=0;

        probeData.referenceStatus=0;
        probeData.referenceTemperature=25;

        probeData.sensorType1=0;
        probeData.sensorType2=0;
    }

    /**
     * Counts from midnight on 1 January 2005 in the device's default time zone and formats as
     * yy-MM-dd; example: 86400 seconds gives "05-01-02".
     */
    private void setDateFromSeconds(long secsSince2005) {
        Calendar cal=Calendar.getInstance();
        cal.set(2005, Calendar.JANUARY, 1, 0, 0, 0);
        cal.setTimeInMillis(cal.getTimeInMillis() + (secsSince2005*1000));
        probeData.date=String.format("%02d-%02d-%02d", (cal.get(Calendar.YEAR)%100), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads at most 32 bytes from idx and stops at the first zero byte; each byte is cast straight
     * to char with no charset decoding.
     */
    private void readProbeName(byte[] rxb, int idx) {

        StringBuilder nm=new StringBuilder();
        for(int i=0; i<32; i++) {
            char ch=(char)rxb[idx+i];
            if(ch=='\0') break;
            nm.append(ch);
        }

        probeData.probeName=nm.toString();
    }

    /**
     * Reads four bytes little-endian as an unsigned value, then computes value / 100000 - 300, so
     * raw 32,500,000 gives 25.0 and raw 0 gives -300. When bytes 1–3 are all 0xFF it returns the
     * -400 marker instead.
     */
    float decodeTemperature(byte[] data, int start) {
        long b3 = (long) data[start+3] & 0xff; // four bytes
        b3 <<= 8;
        b3 |= ((long)data[start+2] & 0xff);
        b3 <<= 8;
        b3 |= ((long)data[start+1] & 0xff);
        b3 <<= 8;
        long b0 = (long) data[start+0] & 0xff; // four bytes
        b3 |= b0;
        if((b3 & ~0xffL) == 0xffffff00L)
            return -400.0f;
        return (float)((double)b3 / (double)100000 - (double)300);
    }

    /**
     * Wraps probeData in a Bundle and sends it through probeIf; a false return from sendMessage()
     * sets stopped, which ends run().
     */
    private boolean notifyProbeData() {
        Bundle b = new Bundle();
        b.putParcelable(null, probeData);
        Message msg = Message.obtain(null, 8, 3, 0);
        msg.setData(b);
        if(!probeIf.sendMessage(msg)) {
            stopped=true;
            return false;
        }

        return true;
    }

    /**
     * Reflected CRC-16 with polynomial 0xA001 and a zero start value, processed least significant
     * bit first, inverted at the end and returned with its two bytes swapped.
     */
    private int crc16(byte[] data, int len) {

        int wCRCWord = 0;

        for(int i=0; i < len; i++) {
            byte b=data[i];
            int in = (int) b & 0xff;
            for(byte j = 0; j < 8; j++) {
                byte tmp = (byte) ((wCRCWord & 0x1) ^ (in & 0x1));
                wCRCWord >>= 1;
                if(tmp != 0x00) {
                    wCRCWord ^= 0xA001;
                }
                in >>= 1;
            }
        }

        wCRCWord = ~wCRCWord;

        return (((wCRCWord>>8)&0xff) | (wCRCWord<<8)) & 0xffff;

    }

    /**
     * Returns false rather than throwing, so callers can drop the link.
     */
    private boolean writeBytes(byte[] b, int len) {
        try {
            outputStream.write(b, 0, len);
        } catch(Exception e) {
            log("etie50: "+e.toString());
            return false;
        }
        return true;
    }

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord() in connect().
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket=null;
    private OutputStream outputStream=null;
    private InputStream inputStream=null;

    private byte[] txBuffer;
    private byte[] rxBuffer;

    private NorvolinTemperProbe probeData;
    NorvolinProbeIF probeIf;

    private boolean connected;
    /**
     * Milliseconds left before the next request or demo step; run() counts it down and it may end
     * slightly below zero.
     */
    private long delayMs;

    private volatile boolean stopped=false;
    private boolean demoMode=false;
    private final Random random = new Random();
    /**
     * Handshake step: 0 before any reply, 1 after the first, 2 once name and date are known; demo
     * mode uses 0, 1 and 10.
     */
    private int connectState = 0;
}
