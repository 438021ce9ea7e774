/*
 * Wraps any throwable as the cause of a new Exception.
 */
package app.session

val AddConnectionRequestErrorMapper: (Throwable) -> Exception = { Exception(it) }
