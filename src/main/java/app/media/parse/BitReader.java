/*
 * Reads unsigned values one bit at a time from a byte array, most significant bit first, tracking
 * a byte position and a bit offset within that byte.
 */
package app.media.parse;

/**
 * Reads bits from {@link #buffer}, most significant bit first.
 */
public class BitReader {

    public byte[] buffer;
    private int bytePosition;
    private int bitOffset;

    public BitReader(final byte[] buffer) {
        this.buffer = buffer;
    }

    public void setPosition(final int position) {
        bytePosition = position;
        bitOffset = 0;
    }

    public int readBits(final int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            final int bit = (buffer[bytePosition] >> (7 - bitOffset)) & 1;
            value = (value << 1) | bit;
            skipBits(1);
        }
        return value;
    }

    public void skipBits(final int count) {
        // Crossing a byte boundary: offset 6 plus 3 bits gives 9, so the position advances one
        // byte and the offset becomes 1.
        final int bits = bitOffset + count;
        bytePosition += bits / 8;
        bitOffset = bits % 8;
    }
}
