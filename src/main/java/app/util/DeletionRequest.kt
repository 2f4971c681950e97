package app.util

/** Holds the marker written into a node's next slot once the list is closed. */
object DeletionRequest {
    @JvmField
    val CLOSED: Any = Any()
}
