package codec

/** Scores a codec candidate; higher is better. */
interface CodecScorer<T> {
    fun score(o: T): Int
}
