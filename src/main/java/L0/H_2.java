package L0;

/** Result of decoding an input buffer: the decoded bytes. */
public class H_2 {
    public final byte[] data;

    public H_2(byte[] data) {
        this.data = data;
    }
}
