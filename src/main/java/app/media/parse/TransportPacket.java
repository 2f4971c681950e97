package app.media.parse;

/**
 * Byte reader over one section's payload.
 */
public class TransportPacket {

    private final byte[] data;
    private int position;

    public TransportPacket(final byte[] data) {
        this.data = data;
    }

    /** Reads the next byte as an unsigned value and moves past it. */
    public int getFlags() {
        return data[position++] & 0xFF;
    }

    public void skip(final int count) {
        position += count;
    }

    public int remaining() {
        return data.length - position;
    }

    public void copyTo(final int offset, final int length, final byte[] dest) {
        System.arraycopy(data, position, dest, offset, length);
        position += length;
    }
}
