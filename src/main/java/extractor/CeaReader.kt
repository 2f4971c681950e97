/*
 * Walks an SEI buffer message by message. Each caption user-data message that passes the country,
 * provider, user-id and data-type checks has its caption triplets written to every sample output
 * as one key-frame sample. Other messages are skipped by jumping to their declared end, and a size
 * running past the data ends the walk.
 */
package extractor

import mediautil.ParsableBuffer

/** Reads CEA-608/708 caption data carried in SEI messages (ATSC A/53 user data). */
object CeaReader {
    private const val FLAG_KEY_FRAME = 1
    private const val PAYLOAD_TYPE_CC = 4
    private const val COUNTRY_CODE = 0xB5
    private const val PROVIDER_CODE_ATSC = 0x31
    private const val PROVIDER_CODE_DIRECTV = 0x2F
    private const val USER_ID_GA94 = 0x47413934
    private const val USER_DATA_TYPE_CODE = 0x3

    /** Writes the caption data of each SEI message in [seiBuffer] to every output, as one key-frame sample at [presentationTimeUs]. */
    @JvmStatic
    fun consume(presentationTimeUs: Long, seiBuffer: ParsableBuffer, outputs: Array<SampleOutput>) {
        // A message needs at least a type byte and a size byte.
        while (seiBuffer.bytesLeft() > 1) {
            val payloadType = readSize(seiBuffer)
            val payloadSize = readSize(seiBuffer)
            val nextPayloadPosition = seiBuffer.position + payloadSize
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                // Not enough data for the payload: skip the rest of the buffer.
                seiBuffer.setPosition(seiBuffer.limit)
            } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                val countryCode = seiBuffer.readUnsignedByte()
                val providerCode = seiBuffer.readUnsignedShort()
                val userIdentifier = if (providerCode == PROVIDER_CODE_ATSC) seiBuffer.readInt() else 0
                val userDataTypeCode = seiBuffer.readUnsignedByte()
                if (providerCode == PROVIDER_CODE_DIRECTV) seiBuffer.skipBytes(1)
                val messageIsSupportedCcType = countryCode == COUNTRY_CODE &&
                    (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV) &&
                    userDataTypeCode == USER_DATA_TYPE_CODE &&
                    (providerCode != PROVIDER_CODE_ATSC || userIdentifier == USER_ID_GA94)
                if (messageIsSupportedCcType) {
                    // The low five bits are cc_count, and each caption entry is three bytes, so a
                    // count of 3 gives a 9-byte sample.
                    val ccCount = seiBuffer.readUnsignedByte() and 0x1F
                    seiBuffer.skipBytes(1) // em_data
                    val sampleLength = ccCount * 3
                    val sampleStartPosition = seiBuffer.position
                    for (output in outputs) {
                        // Rewinding makes every output start at the first caption byte.
                        seiBuffer.setPosition(sampleStartPosition)
                        output.sampleData(seiBuffer, sampleLength)
                        output.sampleMetadata(presentationTimeUs, FLAG_KEY_FRAME, sampleLength, 0)
                    }
                }
            }
            // Jumps to the next message whatever was read above, so unsupported or partly read
            // payloads do not shift the parse.
            seiBuffer.setPosition(minOf(nextPayloadPosition, seiBuffer.limit))
        }
    }

    private fun readSize(buffer: ParsableBuffer): Int {
        // Sizes use the SEI coding, where each 0xFF byte adds 255 and the first other byte ends
        // the value, so bytes FF FF 05 give 515; running out of data gives -1.
        var value = 0
        while (true) {
            if (buffer.bytesLeft() == 0) return -1
            val b = buffer.readUnsignedByte()
            value += b
            if (b != 0xFF) return value
        }
    }
}
