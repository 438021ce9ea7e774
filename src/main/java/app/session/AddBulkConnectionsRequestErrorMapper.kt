/*
 * Wraps any throwable as the cause of a new Exception.
 */
package app.session

val AddBulkConnectionsRequestErrorMapper: (Throwable) -> Exception = { Exception(it) }
