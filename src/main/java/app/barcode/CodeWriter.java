package app.barcode;

import app.barcode.common.BitGrid;

import java.util.EnumMap;

/** Encodes contents in a barcode format. */
public interface CodeWriter {
    BitGrid encodeUpcA(String contents, CodeFormat format, EnumMap hints);
}
