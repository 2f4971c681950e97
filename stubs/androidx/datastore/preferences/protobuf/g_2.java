// Stand-in for datastore's protobuf byte string (not served by any registry): a copy of a byte array.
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
