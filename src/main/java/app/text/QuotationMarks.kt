package app.text

/** Strips the double quotation marks around a Wi-Fi SSID ("Home" gives Home). */
fun String.removeQuotationMarks(): String =
    if (length >= 2 && startsWith('"') && endsWith('"')) substring(1, length - 1) else this
