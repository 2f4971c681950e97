package container

import mediautil.ParsableBuffer

/** Receives the payload of one SEI message with its presentation time. */
interface SeiMessageConsumer {
    fun consume(event: Long, outputStream: ParsableBuffer)
}
