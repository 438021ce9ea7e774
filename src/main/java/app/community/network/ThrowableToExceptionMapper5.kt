/*
 * Wraps any throwable in a new Exception that keeps it as the cause.
 */
package app.community.network

fun ThrowableToExceptionMapper5(e: Throwable) = Exception(e)
