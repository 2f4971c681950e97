package core;

/** A buffer of a fixed capacity. */
public class Buffer {
    public final byte[] data;

    public Buffer(int size) {
        this.data = new byte[size];
    }
}
