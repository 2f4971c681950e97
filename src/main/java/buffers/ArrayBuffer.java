package buffers;

import java.nio.ByteBuffer;

/** A buffer backed by the storage set through {@link #setData}. */
public class ArrayBuffer extends Buffer {
    private ByteBuffer data;

    public ArrayBuffer() {
    }

    public ByteBuffer getData() {
        return data;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }
}
