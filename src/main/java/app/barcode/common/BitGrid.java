package app.barcode.common;

/** A two-dimensional matrix of bits; true is a dark module. */
public final class BitGrid {
    public final int width;
    private final boolean[] bits;

    public BitGrid(int width, int height) {
        this.width = width;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }
}
