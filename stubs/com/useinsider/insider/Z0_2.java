// Stand-in for the Insider SDK's encryption header (not served by any registry): holds header bytes.
package com.useinsider.insider;

public class Z0_2 {
    private final byte[] header;

    public Z0_2(byte[] header) {
        this.header = header;
    }

    public byte[] b() {
        return header;
    }
}
