package mediautil

/** An event applied to one listener. */
interface ListenerEvent<T> {
    fun invoke(listener: T)
}
