package callbacks

/** Receives the ID a successful task produced. */
interface InsiderIdListener {
    fun invoke(id: Any?)
}
