package codec

import media.TrackFormat

object CodecSelector {
    /**
     * A MIME type whose decoders can also play [format]: Dolby Vision on its HEVC or AVC base layer, E-AC-3 JOC
     * as plain E-AC-3; null when there is none.
     */
    @JvmStatic
    fun alternativeMimeType(format: TrackFormat): String? =
        when (format.sampleMimeType) {
            "audio/eac3-joc" -> "audio/eac3"
            "video/dolby-vision" -> {
                val codec = format.codecs?.substringBefore('.')
                when (codec) {
                    "dvhe", "dvh1" -> "video/hevc"
                    "dvav", "dva1" -> "video/avc"
                    else -> null
                }
            }
            else -> null
        }
}
