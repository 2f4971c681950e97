package codec

import media.TrackFormat

/** A decoder: the MIME type it decodes and the largest picture it handles. */
class CodecInfo(
    val mimeType: String,
    val maxWidth: Int,
    val maxHeight: Int,
) {
    /**
     * Whether this codec can decode [format]: its MIME type (or the format's alternative) is this codec's,
     * and its size fits. With [requireKnownSize], a video format of unknown size is not supported.
     */
    fun isFormatSupported(format: TrackFormat, requireKnownSize: Boolean): Boolean {
        if (format.sampleMimeType != mimeType && CodecSelector.alternativeMimeType(format) != mimeType) return false
        if (format.width <= 0 || format.height <= 0) return !requireKnownSize
        return format.width <= maxWidth && format.height <= maxHeight
    }
}
