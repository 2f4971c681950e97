package media

/** A media track's format: sample MIME type, codecs string and, for video, its size (-1 when unknown). */
class TrackFormat(
    val sampleMimeType: String?,
    val codecs: String? = null,
    val width: Int = -1,
    val height: Int = -1,
)
