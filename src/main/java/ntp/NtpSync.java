package ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** SNTP clock offset; the time server is a setting ({@link #serverHost}, {@link #serverPort}). */
public final class NtpSync {
    public static final Object loaderLock = new Object();
    public static final Object valueLock = new Object();
    public static volatile boolean isInitialized;
    public static volatile long offsetMs;

    public static volatile String serverHost = "time.android.com";
    public static volatile int serverPort = 123;

    /** Seconds from 1900-01-01 (NTP era) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private NtpSync() {
    }

    /** Asks the time server once (blocking): server time minus local time in ms. */
    public static long loadOffset() throws IOException {
        byte[] buffer = new byte[48];
        // LI 0, version 3, mode 3 (client).
        buffer[0] = 0x1B;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            InetAddress address = InetAddress.getByName(serverHost);
            long originate = System.currentTimeMillis();
            writeTimestamp(buffer, 40, originate);
            socket.send(new DatagramPacket(buffer, buffer.length, address, serverPort));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long arrival = System.currentTimeMillis();
            if (response.getLength() < 48) {
                throw new IOException("short NTP answer: " + response.getLength() + " bytes");
            }
            int mode = buffer[0] & 0x7;
            if (mode != 4 && mode != 5) {
                throw new IOException("untrusted NTP mode: " + mode);
            }
            long receive = readTimestamp(buffer, 32);
            long transmit = readTimestamp(buffer, 40);
            return ((receive - originate) + (transmit - arrival)) / 2;
        }
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    /** NTP timestamp at offset as ms since 1970. */
    static long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    /** Writes ms since 1970 as an NTP timestamp at offset. */
    static void writeTimestamp(byte[] buffer, int offset, long timeMs) {
        long seconds = timeMs / 1000L + OFFSET_1900_TO_1970;
        long fraction = (timeMs % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
