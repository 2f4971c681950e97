package alloc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Allocates buffer storage. */
public final class Allocator {
    private Allocator() {
    }

    /** A direct buffer of the given size in bytes, in the platform's byte order. */
    public static ByteBuffer allocate(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }
}
