package random.base

/** A kotlin.random.Random that draws every value from [random]. */
public abstract class AbstractRandom : kotlin.random.Random() {
    public abstract val random: java.util.Random

    override fun nextBits(bitCount: Int): Int =
        (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
