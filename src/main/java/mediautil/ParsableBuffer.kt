package mediautil

/** Bytes with a read position and a limit. */
class ParsableBuffer(
    @JvmField val data: ByteArray,
    @JvmField val limit: Int = data.size,
) {
    @JvmField var position: Int = 0

    fun bytesLeft(): Int = limit - position

    fun setPosition(position: Int) {
        require(position in 0..limit)
        this.position = position
    }

    fun skipBytes(count: Int) = setPosition(position + count)

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readInt(): Int = (readUnsignedShort() shl 16) or readUnsignedShort()
}
