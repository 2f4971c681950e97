package buffers;

/** Base type of the sized buffers a {@link BufferFactory} hands out. */
public abstract class Buffer {
}
