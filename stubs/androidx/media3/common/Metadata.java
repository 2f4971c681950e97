// Stand-in for media3's decoded metadata (not served by Maven Central): the decoded bytes.
package androidx.media3.common;

public class Metadata {
    public final byte[] data;

    public Metadata(byte[] data) {
        this.data = data;
    }
}
