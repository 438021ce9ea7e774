package app.session

/**
 * Wrap any Throwable in a plain Exception that keeps it as the cause, as the other connection
 * calls' mappers do.
 */
val RejectConnectionRequestErrorMapper: (Throwable) -> Exception = { Exception(it) }

val RemoveConnectionRequestErrorMapper: (Throwable) -> Exception = { Exception(it) }

val GetUserConnectionListErrorMapper: (Throwable) -> Exception = { Exception(it) }
