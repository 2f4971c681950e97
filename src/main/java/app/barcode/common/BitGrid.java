package app.barcode.common;

/** A two-dimensional matrix of bits; true is a dark module. */
public final class BitGrid {
    public final int width;
    public final int height;
    private final boolean[] bits;

    public BitGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }

    /** One row as '1' (dark) and '0' (light) characters. */
    public String rowString(int y) {
        StringBuilder sb = new StringBuilder(width);
        for (int x = 0; x < width; x++) {
            sb.append(get(x, y) ? '1' : '0');
        }
        return sb.toString();
    }
}
