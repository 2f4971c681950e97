package app.dispatch2

/** Listener of a media source; a [CallbackAdapter] event only checks that it is one. */
interface SourceListener
