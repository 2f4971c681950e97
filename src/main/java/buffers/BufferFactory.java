package buffers;

/** Factory of sized buffers. */
public interface BufferFactory {
    Buffer createBuffer(int size);
}
