/*
 * Extends Buffer, passing size through, with a public mutable long timeMillis.
 */
package buffer;

import core.Buffer;

public final class TimedBuffer extends Buffer {
    public long timeMillis;

    public TimedBuffer(int size) {
        super(size);
    }
}
