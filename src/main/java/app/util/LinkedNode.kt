/*
 * A doubly linked node whose links change only through atomic field updaters, so several threads
 * can unlink nodes at once. Subclasses mark a node as logically removed through isRemoved. remove
 * then splices the live neighbours around it, skipping removed ones. A next field holding
 * DeletionRequest.CLOSED reads as null, which ends traversal.
 */
package app.util

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public abstract class LinkedNode(prev: SegmentNode?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    public abstract val isRemoved: Boolean

    public val next: LinkedNode?
        get() {
            // The raw field may hold the CLOSED marker rather than a node.
            val next: Any? = nextUpdater.get(this)
            if (next === DeletionRequest.CLOSED) {
                return null
            }
            return next as LinkedNode?

        }

    public fun clearPrev() {
        // An ordered write that drops the back reference without forcing immediate visibility to
        // other threads.
        prevUpdater.lazySet(this, null)
    }

    // Links the nearest live previous node to the nearest live next node, retrying while they change.
    public fun remove() {
        // A node with no next, whether last or closed, returns here without being unlinked.
        if (next == null) return

        label@ while (true) {
            var prev = prevUpdater.get(this) as LinkedNode?
            while (prev != null && prev.isRemoved) {
                prev = prevUpdater.get(prev) as LinkedNode?
            }

            var next1 = next!!
            while (next1.isRemoved) {
                val next2 = next1.next ?: break
                next1 = next2
            }
            while (true) {
                val prev1: Any? = prevUpdater.get(next1)

                // If next1 already had a null prev, it stays null instead of gaining a link.
                val newProp = if (prev1 == null) null else prev
                do {
                    if (prevUpdater.compareAndSet(next1, prev1, newProp)) {
                        if (prev != null) {
                            nextUpdater.set(prev, next1)
                        }
                        // A neighbour removed during the splice leaves a removed node still
                        // linked, so the whole pass restarts.
                        if (next1.isRemoved && next1.next != null || prev != null && prev.isRemoved) {
                            continue@label
                        }
                        return
                    }
                } while (prevUpdater.get(next1) === prev1)
            }
        }
    }

    public companion object {
        @JvmField
        public val nextUpdater: AtomicReferenceFieldUpdater<LinkedNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode::class.java, Any::class.java, "_next")

        @JvmField
        public val prevUpdater: AtomicReferenceFieldUpdater<LinkedNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode::class.java, Any::class.java, "_prev")
    }
}
