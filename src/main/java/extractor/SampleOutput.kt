package extractor

import mediautil.ParsableBuffer

/** Sink for extracted samples: the sample bytes, then the sample's metadata. */
interface SampleOutput {
    fun sampleData(data: ParsableBuffer, length: Int)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}
