/*
 * Checks how SegmentNodes unlink from a doubly linked chain whose next links are set through
 * LinkedNode's static field updater and whose prev links come from the constructor.
 */
package app.util

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkedNodeTest {
  /**
   * Prev links a <- b <- c come from the constructors; next links a -> b -> c are set through the
   * updater.
   */
  private fun chain(): List<SegmentNode> {
    val a = SegmentNode(null)
    val b = SegmentNode(a)
    val c = SegmentNode(b)
    LinkedNode.nextUpdater.set(a, b)
    LinkedNode.nextUpdater.set(b, c)
    return listOf(a, b, c)
  }

  @Test fun removeUnlinksBetweenLiveNeighbours() {
    val (a, b, c) = chain()
    // b is flagged as removed before it splices itself out.
    b.removed = true
    b.remove()
    assertSame(c, a.next)
    // Both directions are repaired around b.
    assertSame(a, LinkedNode.prevUpdater.get(c))
  }

  @Test fun closedMarkerReadsAsNullAndClearPrev() {
    val (_, b, c) = chain()
    // The CLOSED marker stored in next reads back as null through the next property.
    LinkedNode.nextUpdater.set(c, DeletionRequest.CLOSED)
    assertNull(c.next)
    c.clearPrev()
    assertNull(LinkedNode.prevUpdater.get(c))
    // With prev cleared, remove has no left neighbour to relink, so b still points at c.
    c.remove()
    assertSame(c, b.next)
  }
}
