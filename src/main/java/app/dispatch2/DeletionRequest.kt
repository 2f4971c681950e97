package app.dispatch2

/** A request to delete something, handed to a [CallbackAdapter] that does not keep it. */
interface DeletionRequest
