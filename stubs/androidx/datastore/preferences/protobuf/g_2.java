// Stand-in for the protobuf runtime's immutable byte string inside androidx.datastore (not served by any
// registry): wraps a copy of a byte array.
package androidx.datastore.preferences.protobuf;

public class g_2 {
    private final byte[] bytes;

    public g_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    /** The byte at index. */
    public byte c(int index) {
        return bytes[index];
    }
}
