/*
 * Builds a one-row EAN-13 bit grid: it checks or appends the check digit, then assembles a
 * 95-character module string of start, centre and end guards around twelve digit patterns, and
 * sets each '1' in the grid after a quiet zone of margin columns. Left-half digits use an L
 * pattern or its inverted reverse (G), picked by the first digit's parity mask; right-half digits
 * use inverted L patterns.
 */
package app.barcode.oned;

import app.barcode.CodeFormat;
import app.barcode.common.BitGrid;

import java.util.EnumMap;

/** Writes EAN-13 barcodes: 95 modules between quiet zones of {@code margin} modules each side. */
public final class Ean13Writer {
    private static final String[] L_CODES = {
        "0001101", "0011001", "0010011", "0111101", "0100011",
        "0110001", "0101111", "0111011", "0110111", "0001011"
    };
    /** Left-half parity per first digit; 1 marks a G (even parity) digit. */
    private static final int[] FIRST_DIGIT_PARITY = {
        0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A
    };

    private final int margin;

    public Ean13Writer(int margin) {
        this.margin = margin;
    }

    /**
     * Encodes 13 digits (or 12, the check digit then being added) as a one-row grid. A wrong
     * check digit or non-digits throw IllegalArgumentException.
     */
    public BitGrid encode(String contents, CodeFormat format, EnumMap hints) {
        if (!contents.matches("[0-9]{12,13}")) {
            throw new IllegalArgumentException("Requested contents should be 12 or 13 digits long, but got " + contents);
        }
        // The check digit always covers the first 12 digits; 13-digit input must end with it,
        // 12-digit input gets it appended.
        int check = checkDigit(contents.substring(0, 12));
        if (contents.length() == 12) {
            contents = contents + check;
        } else if (contents.charAt(12) - '0' != check) {
            throw new IllegalArgumentException("Contents do not pass checksum");
        }
        StringBuilder modules = new StringBuilder(95);
        modules.append("101");
        // The first digit draws no modules; it only picks the left half's parity mask.
        int parity = FIRST_DIGIT_PARITY[contents.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            String l = L_CODES[contents.charAt(i) - '0'];
            // Bit 5 goes with digit 1 and bit 0 with digit 6; first digit 1 gives 0x0B = 001011,
            // so digits 3, 5 and 6 use G patterns.
            boolean even = ((parity >> (6 - i)) & 1) == 1;
            modules.append(even ? new StringBuilder(invert(l)).reverse().toString() : l);
        }
        modules.append("01010");
        for (int i = 7; i <= 12; i++) {
            modules.append(invert(L_CODES[contents.charAt(i) - '0']));
        }
        modules.append("101");
        BitGrid grid = new BitGrid(modules.length() + 2 * margin, 1);
        for (int i = 0; i < modules.length(); i++) {
            if (modules.charAt(i) == '1') {
                grid.set(margin + i, 0);
            }
        }
        return grid;
    }

    private static int checkDigit(String twelve) {
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            int d = twelve.charAt(i) - '0';
            // Odd indices weigh 3: for 400638133393 the even places give 20 and the odd places 23
            // times 3 = 69, so the sum is 89 and the check digit 1.
            sum += (i % 2 == 0) ? d : 3 * d;
        }
        // The outer modulo turns a sum ending in 0 into check digit 0 instead of 10.
        return (10 - sum % 10) % 10;
    }

    private static String invert(String code) {
        StringBuilder sb = new StringBuilder(code.length());
        for (int i = 0; i < code.length(); i++) {
            sb.append(code.charAt(i) == '1' ? '0' : '1');
        }
        return sb.toString();
    }
}
