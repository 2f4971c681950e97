package app.render;

/** Packs renderer capabilities into one int. */
public final class Capabilities {
    private Capabilities() {}

    /** Support in bits 0-2, then a in bits 3-4, b in bit 5 and c in bits 6-7. */
    public static int create(int support, int a, int b, int c) {
        return (support & 0x7) | (a & 0x3) << 3 | (b & 0x1) << 5 | (c & 0x3) << 6;
    }
}
