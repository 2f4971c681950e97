package app.barcode;

/** Barcode formats. */
public enum CodeFormat {
    UPC_A,
    EAN_13
}
