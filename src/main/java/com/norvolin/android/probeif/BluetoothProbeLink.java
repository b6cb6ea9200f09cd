package com.norvolin.android.probeif;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.UUID;

public class BluetoothProbeLink implements Runnable {

	// serial port profile service record
	private static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Variables:
	NorvolinProbeIF listener;
	// variables for bluetooth communication:
	private BluetoothSocket socket;
	private OutputStream outStream = null;
	private InputStream inStream = null;
	private boolean reconnect = false;
	private volatile boolean stopped = false;
	// demo mode:
	private boolean demo;
	private final Random random = new Random();

	// csp related variables:
	// the 4 most recent raw sensor values:
	private int[] jSamples = new int[4];
	private int[] iSamples = new int[4];
	private int channel = 195; // 0xC3: channel 3
	private boolean connected;

	private byte[] txBuffer;
	private byte[] rxBuffer;
	// remaining retries for the pending command
	private int retries = 0;

	// probe model:
	private NorvolinCSPProbe probe;
	private int state = 0;
	private long delayMs;
	private int jIndex;
	private int iIndex;

	private int probeId;
	// scale factors, set by device:
	private float refScale;
	private float hScale; // humidity scale
	private float iScale; // temperature scale
	private boolean warmup;

	// constructor
	public BluetoothProbeLink(NorvolinProbeIF listener) {
		long timestamp = System.currentTimeMillis();
		this.listener = listener;
		probe = new NorvolinCSPProbe();
		state = 0;
		resetProbeState();
		this.probeId = 0;
		this.channel = 195;
		this.connected = false;
		txBuffer = new byte[128];
		rxBuffer = new byte[128];
	}

	// Logging wrapper
	private void log(String msg) {
		listener.log(msg);
	}

	// big endian IEEE 754 float
	private float readFloat(byte[] data, int offset) {
		float f = 0.0f;
		int ix;

		// Each byte is masked to stop sign extension. For example, 3F 80 00 00 gives 1.0f.
		ix = 0;
		ix = ix << 8 | (int) data[offset + 0] & 0x000000FF;
		ix = ix << 8 | (int) data[offset + 1] & 0x000000FF;
		ix = ix << 8 | (int) data[offset + 2] & 0x000000FF;
		ix = ix << 8 | (int) data[offset + 3] & 0x000000FF;

		f = Float.intBitsToFloat(ix);

		return f;
	}

	private boolean write(byte[] buffer, int length) {
		try {
			outStream.write(buffer, 0, length);
		} catch (Exception e) {
			log("cpse50: " + e.toString());
			return false;
		}
		return true;
	}

	private void connect() {
		this.listener.setLinkState(2);

		this.connected = false;
		try {
			socket = this.listener.device
					.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			log("cpse10: " + e.getMessage());
			this.listener.setLinkState(4);
			return;
		}
		log("Connecting to " + this.listener.device.getName());
		try {
			socket.connect();
			log("connect ok");
		} catch (Exception e) {
			log("cpse20: " + e.getMessage());
			disconnect();
			this.listener.setLinkState(4);
			return;
		}

		try {
			outStream = socket.getOutputStream();
		} catch (Exception e) {
			log("cpse30: " + e.getMessage());
			disconnect();
			this.listener.setLinkState(4);
			return;
		}

		try {
			inStream = socket.getInputStream();
		} catch (Exception e) {
			log("cspe40: " + e.getMessage());
			disconnect();
			this.listener.setLinkState(4);
			return;
		}
		this.connected = true;
		log("btspp connected");
	}

	private void disconnect() {
		this.connected = false;
		this.listener.setLinkState(1);
		try {
			if (inStream != null)
				inStream.close();
			inStream = null;
		} catch (Exception e) {
			log("is_c: " + e.toString());
		}

		try {
			if (outStream != null)
				outStream.close();
			outStream = null;
		} catch (Exception e) {
			log("os_c: " + e.toString());
		}

		try {
			if (socket != null)
				socket.close();
			socket = null;
		} catch (Exception e) {
			log("so_c" + e.toString());
		}
	}

	private boolean coefficientsValid() {
		// refScale must exceed 1 and the other scales must exceed 0. All must be at most 1000.
		if ((refScale <= 1.0) || (refScale > 1000.0)) {
			return false;
		}
		if ((iScale <= 0.0) || (iScale > 1000.0)) {
			return false;
		}
		if ((hScale <= 0.0) || (hScale > 1000.0)) {
			return false;
		}
		return true;
	}

	private void advanceTxState() {
		if (delayMs > 0) {
			// still waiting
			return;
		}
		txBuffer[0] = (byte) 0xAA; // start byte
		txBuffer[1] = 0x0;
		txBuffer[2] = 0x0A; // len=10
		txBuffer[3] = 0x00;
		txBuffer[4] = 0x00;
		txBuffer[5] = (byte) 0xC1;
		txBuffer[6] = 0x00;
		txBuffer[7] = 0x00;
		// Every pass after the delay runs out uses one retry, whether it sends or times out. With
		// 3 left after a valid reply, a command goes out twice before its wait state falls back to
		// state 0.
		if (this.retries > 0) {
			this.retries--;
		}
		int i = 0, len = 0;
		byte cs;
		switch (state) {
		case 0:
			// PROBE_CMD_OPEN
			len = 9;
			txBuffer[8] = 0x04;
			state = 1;
			delayMs = 1000;
			break;
		case 1:
			// no answer to the open command
			probe.status = 65535;
			// The open command was unanswered for 1000 ms. The probe data is cleared and reported,
			// then the open command is sent again.
			resetProbeState();
			sendProbeUpdate();
			listener.setLinkState(3);
			state = 0;
			return;
		case 2:
			// PROBE_CMD_LSENSOR
			len = 9;
			txBuffer[8] = 0x08;
			state = 3;
			delayMs = 250;
			break;
		case 3:
			// PROBE_CMD_LSENSOR
			if (this.retries > 0) {
				state = 2;
			} else {
				state = 0;
				listener.setLinkState(3);
			}
			return;
		case 4:
			// PROBE_CHANGE_CHANNEL
			len = 8 + 6;
			// Byte 2 holds the total frame length including the checksum: 10 + 5 = 15 for 14 bytes
			// plus checksum. The 9-byte commands keep the base value 10.
			txBuffer[2] += 5;
			txBuffer[8] = 0x02;
			txBuffer[9] = 0x02;
			txBuffer[10] = 0x01;
			txBuffer[11] = 0x5d;
			txBuffer[12] = (byte) 0xFF;
			txBuffer[13] = (byte) channel;
			delayMs = 1000;
			state = 5;
			break;
		case 5:
			// PROBE_CHANGE_CHANNEL
			if (this.retries > 0) {
				state = 4;
			} else {
				state = 0;
			}
			return;
		case 6:
			// PROBE_READ_SN
			len = 8 + 5;
			txBuffer[2] += 4;
			txBuffer[8] = 0x00;
			txBuffer[9] = 0x02;
			txBuffer[10] = 0x03;
			txBuffer[11] = 0x5D;
			txBuffer[12] = 0x71;
			delayMs = 1000;
			state = 7;
			break;
		case 7:
			// PROBE_READ_SN
			if (this.retries > 0) {
				state = 6;
			} else {
				state = 0;
			}
			return;
		case 8:
			// read probe name
			len = 8 + 5;
			txBuffer[2] += 4;
			txBuffer[8] = 0x01;
			txBuffer[9] = 0x02;
			txBuffer[10] = 0x01;
			txBuffer[11] = 0x5D;
			txBuffer[12] = (byte) 0x89;
			delayMs = 1000;
			state = 9;
			break;
		case 9:
			// read probe name
			if (this.retries > 0) {
				state = 8;
			} else {
				state = 0;
			}
			return;
		default:
			state = 0;
			// should never happen
			return;
		}
		// checksum: all bytes of the message sum up to zero
		cs = 0;
		for (i = 0; i < len; i++) {
			cs += txBuffer[i];
		}
		txBuffer[len] = (byte) cs;
		// Two's complement of the byte sum, so all len + 1 bytes sum to zero mod 256. For example,
		// a sum of 0x37 gives 0xC9, and 0x37 + 0xC9 = 0x100.
		txBuffer[len] = (byte) ((~txBuffer[len]) + (byte) 1);
		if (write(txBuffer, len + 1) == false) {
			disconnect();
		}
	}

	// demo mode: simulate a connected probe
	private void pollProbe() {
		if (delayMs > 0) {
			// still waiting
			return;
		}
		// probe.channel is taken from probeId before state 10 may change it, so a new channel
		// shows on the next pass.
		this.probe.channel = this.probeId & 0x03;
		switch (state) {
		case 0:
			this.probe.status = 128;
			this.listener.setLinkState(3);
			state = 1;
			delayMs = 1000;
			break;
		// States 1..6 each wait 1000 ms, so a simulated connect takes about seven seconds before
		// measuring.
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			delayMs = 1000;
			state = state + 1;
			break;
		case 7:
			// probe connected
			this.probe.status = 0;
			this.listener.setLinkState(0);
			state = 10;
			break;
		case 10:
			// simulate the measurement
			if (channel > 0) {
				probeId = channel;
				channel = 0;
			}
			// Bit 0 of the channel enables simulated temperature and bit 1 enables humidity.
			if ((this.probe.channel & 1) != 0) {
				this.probe.rawTemperature = (random.nextDouble() * 4);
				this.probe.rawTemperature += (random.nextDouble() * 1.8);
			} else {
				this.probe.rawTemperature = 0.0;
			}

			if ((this.probe.channel & 2) != 0) {
				this.probe.rawHumidity = (random.nextDouble() * 140.7);
				this.probe.rawHumidity += (random.nextDouble() * 18.5);
			} else {
				this.probe.rawHumidity = 0.0;
			}

			this.probe.temperature = (this.probe.rawTemperature * this.iScale / this.refScale);
			this.probe.humidity = (this.probe.rawHumidity * this.hScale / this.refScale);
			delayMs = 250;
			break;
		default:
			// should never happen
			break;
		}
		sendProbeUpdate();
	}

	// try to resynchronize the input stream
	private void resetInput() {
		try {
			inStream.reset();
		} catch (Exception ex) {
			log("cpse f: " + ex.toString());
		}
	}

	private void readResponses() {
		int read = 0;
		int offset = 0;
		int timeout = 200;
		int mlen = 10;
		int avail = bytesAvailable();
		if (avail == 0) {
			return; // nothing to read
		}
		// bytesAvailable returns -1 when available() throws, and the link is dropped.
		if (avail < 0) {
			// error on reading
			disconnect();
			return;
		}
		while ((mlen > 0) && (timeout > 0) && (read >= 0)) {
			avail = bytesAvailable();

			if (avail <= 0) {
				timeout--;
				sleepMs(1L);
				continue;
			}
			try {
				read = inStream.read(rxBuffer, offset, 1);
			} catch (Exception ex) {
				log(ex.toString());
				read = -1;
			}
			if (read <= 0) {
				continue;
			}
			mlen -= read;
			offset = offset + read;

			// the first byte must be a start byte
			if ((offset == 1) && (rxBuffer[0] != (byte) 0xAA)) {
				// either duplicate or we lost the start position
				resetInput();
				mlen = 0;
			} else if (offset == 3) {
				// we received the length bytes, now calculate the
				// expected message length
				int i = (int) rxBuffer[1] & 0xff;
				i = i * 256 + (((int) rxBuffer[2]) & 0xff);
				// Only frames of 9..127 bytes are accepted, matching parseMessage and the 128-byte
				// rxBuffer.
				if ((i <= 8) || (i >= 128)) {
					// invalid
					resetInput();
					mlen = 0;
					continue;
				}
				// The length field counts the whole frame, including the start and length bytes
				// already read. For example, a length of 15 leaves 12 bytes to read.
				mlen = i - 3;
			} else if (mlen <= 0) {
				parseMessage(rxBuffer, offset);
			}
			// Each received byte restores the idle budget, so 200 empty polls of about 1 ms end a
			// partial frame.
			timeout = 200;
		}
	}

	/**
	 * Parses a received CSP message: start byte 0xAA, 16 bit total length,
	 * header, command byte at offset 8; all bytes including the trailing
	 * checksum sum up to zero.
	 */
	private void parseMessage(byte[] msg, int len) {
		if ((len <= 8) || (len >= 128)) {
			// must be minimum of csp header + content
			log("invalid csp msg 0=" + len);
			return;
		}
		if (msg[0] != (byte) 0xAA) {
			// first byte: start byte
			log("invalid csp msg 1");
			return;
		}
		// checksum calculation
		byte cs = 0;
		for (int i = 0; i < len; i++) {
			cs += msg[i];
		}
		if (cs != 0) {
			// error
			log("csp msg corrupted");
			return;
		}

		// The top two bits of the id must be set. The low two bits are the probe channel, matching
		// setChannel's 0xC0 | channel.
		probeId = (msg[4]) & 0xff;
		// we are only interested on probe ids 0xC0..0xFF
		if ((probeId & 0xC0) != 0xC0) {
			// wrong id
			this.probe.status = 65535;
			log("unsupported probe " + Integer.toHexString(probeId));
			return;
		}
		int j = (msg[6] & 0xFF) << 8;
		this.probe.status = j | (msg[7] & 0xFF);
		this.retries = 3;
		// channel is nonzero only while a change to that probe id is pending. It clears as soon as
		// that probe answers.
		if (channel > 0) {
			if (channel == probeId) {
				// wanted probe is connected
				channel = 0;
			}
		}

		this.probe.channel = probeId & 0x03;
		switch (msg[8]) {
		case 0:
			// Bytes 15, 14 and 13 are passed as day, month and year.
			int day = (msg[15] & 0xff);
			int month = (msg[14] & 0xff);
			int year = (msg[13] & 0xff);
			this.setDate(day, month, year);
			state = 0;
			delayMs = 50;
			break;
		case (byte) 1: // read probe name
			int i = (msg[13] & 0xff) << 8 | (msg[14] & 0xff);
			this.probe.name = "" + (i & 0xffff);
			state = 0;
			delayMs = 50;
			break;
		case (byte) 2: // change channel successful
			state = 0;
			delayMs = 50;
			break;
		case (byte) 4:
			this.hScale = readFloat(msg, 12);
			this.iScale = readFloat(msg, 29);
			this.refScale = readFloat(msg, 25);
			if (!this.coefficientsValid()) {
				// unrealistic scale values
				log("unrealistic coefficients");
				return;
			}
			// Checks run in order. Status bits in 0x10F1 restart the link. A missing date triggers
			// the serial read (state 6), and a missing name triggers the name read (state 8).
			// Those replies set state 0, so the open command repeats until both are known, before
			// any channel change or sensor open.
			if ((this.probe.status & 0x10F1) != 0) {
				// communication failure
				resetProbeState();
				state = 0;
				listener.setLinkState(3);
			} else if (this.probe.date == null) {
				listener.setLinkState(3);
				state = 6;
				// PROBE_READ_SN;
				delayMs = 50;
			} else if (this.probe.name == null) {
				listener.setLinkState(3);
				state = 8;
				// PROBE_READ_NAME;
				delayMs = 50;
			} else if ((state == 1) && (channel > 0)) {
				if (channel != probeId) {
					// mismatch: change channel, try again
					state = 4;
					// PROBE_CHANGE_CHANNEL;
				} else {
					channel = 0;
					state = 2;
					// PROBE_SENSOR_OPEN;
				}
				delayMs = 50;
			} else if (state == 1) {
				state = 2;
				// PROBE_SENSOR_OPEN;
				delayMs = 50;
				listener.setLinkState(0);
			}
			break;
		case (byte) 8:
			// A pending channel here means the answering probe is not the wanted one.
			if (channel > 0) {
				// cannot make use of open confirm message
				state = 4;
				// PROBE_CHANGE_CHANNEL;
				delayMs = 50;
				return;
			} else {
				int i_sample = (msg[9] & 0xff) << 8 | (msg[10] & 0xff);
				jSamples[jIndex] = i_sample;
				// Ring index stays in 0..3.
				jIndex = (byte) jIndex + 1;
				if (jIndex > 3) {
					jIndex = 0;
				}
				// The four most recent samples are summed, not averaged, before scaling. For
				// example, a sum of 400 with hScale 2.5 and refScale 100 gives 10.0.
				this.probe.rawHumidity = 0.0;
				for (j = 0; j < 4; j++) {
					this.probe.rawHumidity = this.probe.rawHumidity + jSamples[j];
				}
				this.probe.humidity = this.probe.rawHumidity * this.hScale / this.refScale;

				j = (int) (msg[11] & 0xff) << 8;
				j = j | (int) (msg[12] & 0xff);
				iSamples[iIndex] = j;
				iIndex = (byte) iIndex + 1;
				if (iIndex > 3) {
					iIndex = 0;
				}
				this.probe.rawTemperature = 0.0;
				for (j = 0; j < 4; j++) {
					this.probe.rawTemperature = this.probe.rawTemperature + iSamples[j];
				}
				this.probe.temperature = this.probe.rawTemperature * this.iScale / this.refScale;
				if (state == 3) {
					// first working results: make it detected
					state = 2;
					// PROBE_SENSOR_OPEN
				}
				// warmup is set by resetProbeState. Updates are held back until the index wraps to
				// 0, which means four samples since the reset.
				if (warmup) {
					// don't report until the first round of 4 samples
					// has been collected
					if (iIndex != 0) {
						return;
					}
					warmup = false;
				}
			}
			break;
		default:
			return;
		}
		sendProbeUpdate();
	}

	// request to reconnect via thread loop
	public void requestReconnect() {
		this.reconnect = true;
	}

	// set a new probe address
	public boolean setChannel(int channel) {
		if ((channel <= 0) || (channel > 3)) {
			return false;
		}
		// Stores 0xC0 | channel, so 2 becomes 0xC2 (194). The default 195 is 0xC3.
		this.channel = (channel & 0x03) | 0xc0;
		return true;
	}

	// request to stop the communication
	public void stop() {
		// stop reconnect thread
		this.stopped = true;
	}

	// clear internal data
	private void resetProbeState() {
		this.probe.name = null;
		this.probe.date = null;
		this.probe.rawTemperature = 0.0;
		this.probe.rawHumidity = 0.0;
		this.probe.temperature = 0.0;
		this.probe.humidity = 0.0;
		jIndex = 0;
		iIndex = 0;
		warmup = true;
	}

	/* NorvolinProbe IF */

	// send probe data to the activity
	private boolean sendProbeUpdate() {
		Bundle b = new Bundle();
		b.putParcelable(null, probe);
		Message msg = Message.obtain(null, 8, 2, 0);
		msg.setData(b);
		boolean r = listener.sendMessage(msg);
		if (!r) {
			// A failed delivery ends the thread loop.
			stopped = true;
		}
		return r;
	}

	// Thread process:
	// Norvolin probe communication
	@Override
	public void run() {
		long timestamp = System.currentTimeMillis();
		while (stopped == false) {
			if (Thread.currentThread().isInterrupted()) {
				stopped = true;
				break;
			}
			if (this.demo == true) {
				// generate endless test values
				this.pollProbe();
				this.sleepMs(1L);
				long newtst = System.currentTimeMillis();
				long ms = newtst - timestamp;
				timestamp = newtst;
				// Same minimum of 1 ms per pass as the link loop.
				if (ms <= 0) {
					ms = 1;
				}
				if (delayMs > 0) {
					delayMs -= ms;
				}
			} else {

				// After this disconnect, connected is false, so the next pass reconnects.
				if (reconnect == true) {
					reconnect = false;
					disconnect();
				}
				if (this.listener.device == null) {
					this.sleepMs(100L);
					continue;
				}
				// A failed connect leaves connected false, so this retries on every pass with a 5
				// ms pause.
				if (connected == false) {
					// connect
					this.sleepMs(5L);
					state = 0;
					// PROBE_DISCONNECTED;
					this.probe.name = null;
					this.probe.date = null;
					this.probe.status = 65535;
					connect();
					continue;
				}
				advanceTxState();
				readResponses();
				sleepMs(1L);
				long newtst = System.currentTimeMillis();
				long ms = newtst - timestamp;
				timestamp = newtst;
				// A clock that does not advance still counts 1 ms per pass, so every delay runs
				// out.
				if (ms <= 0) {
					ms = 1;
				}
				if (delayMs > 0) {
					delayMs -= ms;
				}
			}
		}
		// The buffers are dropped here, so this instance cannot run the link again.
		disconnect();
		txBuffer = null;
		rxBuffer = null;
	}

	private void sleepMs(Long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// kept for the isInterrupted check in run()
			Thread.currentThread().interrupt();
		}
	}

	// decode probe date code
	private void setDate(int d, int m, int y) {
		probe.date = String.format("%02d-%02d-%02d", d, m, y);
	}

	private int bytesAvailable() {
		int ac = -1;
		// check if data is available on the socket
		try {
			ac = inStream.available();
		} catch (Exception ex) {
			log("cpse70: " + ex.toString());
		}
		return ac;
	}

	public boolean start(boolean demo) {
		this.demo = demo;
		state = 0;
		// not connected
		this.probe.name = null;
		this.probe.date = null;
		this.probe.status = 65535;
		this.probe.rawTemperature = 0.0;
		this.probe.rawHumidity = 0.0;
		this.probe.temperature = 0.0;
		this.probe.humidity = 0.0;
		iScale = 0.0f;
		hScale = 0.0f;
		// refScale starts at 100, so scaled values stay finite zeros until the probe sends its
		// coefficients.
		refScale = 100f;
		probeId = 0;
		channel = 195;
		// simulate session for demo
		if (demo) {
			// simulate some realistic values:
			iScale = 7.580132f;
			hScale = 2.678547f;
			refScale = 100f;
			this.probe.date = "16-03-02";
			this.probe.name = "0";
			this.probe.status = 0x80;
			listener.setLinkState(2);
		}
		log("demo: " + this.demo);

		delayMs = 50;

		return true;
	}
}
