/*
 * Wraps any throwable in a new Exception that keeps it as the cause.
 */
package app.community.network

fun ThrowableToExceptionMapper(e: Throwable) = Exception(e)
