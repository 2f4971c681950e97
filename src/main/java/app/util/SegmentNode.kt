package app.util

/** A node of the linked list; [remove] unlinks it once it is marked removed. */
open class SegmentNode(prev: SegmentNode?) : LinkedNode(prev) {
    @Volatile
    var removed: Boolean = false

    override val isRemoved: Boolean
        get() = removed
}
