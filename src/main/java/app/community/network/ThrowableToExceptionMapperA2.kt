/*
 * Wraps any Throwable as the cause of a new plain Exception.
 */
package app.community.network

object ThrowableToExceptionMapperA2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception = Exception(throwable)
}
