// Stand-in for media3's decoder input buffer (not served by Maven Central): holds the payload to decode.
package androidx.media3.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    public ByteBuffer data;
}
