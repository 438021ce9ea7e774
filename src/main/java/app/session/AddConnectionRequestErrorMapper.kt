package app.session

/**
 * Wraps any Throwable in a plain Exception that keeps it as the cause.
 */
private val AddConnectionRequestErrorMapper: (Throwable) -> Exception = { Exception(it) }
