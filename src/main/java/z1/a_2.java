package z1;

import java.nio.ByteBuffer;

/** Decoder input buffer; its payload is e. */
public class a_2 {
    public ByteBuffer e;
}
