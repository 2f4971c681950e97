package callbacks

/** Receives the ID a successful task produced. */
fun interface InsiderIdListener {
    fun invoke(id: Any?)
}
