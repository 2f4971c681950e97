package random

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadLocalRandomSourceTest {
  @Test fun nextIntStaysInRangeAndRandomIsThreadLocal() {
    val source = ThreadLocalRandomSource()
    repeat(50) { assertTrue(source.nextInt(3, 5) in 3..4) }
    assertSame(ThreadLocalRandom.current(), source.random)
  }
}
