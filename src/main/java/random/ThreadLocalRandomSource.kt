/*
 * Random source backed by the calling thread's ThreadLocalRandom, giving each thread its own
 * generator.
 */
package random

import random.base.AbstractRandom

public class ThreadLocalRandomSource : AbstractRandom() {

    /**
     * Throws if from is not less than until.
     */
    override fun nextInt(from: Int, until: Int): Int = java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)

    override val random: java.util.Random
        get() = java.util.concurrent.ThreadLocalRandom.current()
}
