package app.text.table;

import java.nio.ByteBuffer;

/**
 * Table view over a ByteBuffer (little endian): the table starts at {@link #position} with a
 * signed offset back to its vtable, which gives each field's offset from the table start.
 */
public class Table {

    public ByteBuffer buffer;
    public int position;

    public Table(final ByteBuffer buffer, final int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Offset of the field in the given vtable slot, relative to the table start, or 0 if absent. */
    public int offset(final int vtableSlot) {
        final int vtable = position - buffer.getInt(position);
        return vtableSlot < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableSlot) : 0;
    }
}
