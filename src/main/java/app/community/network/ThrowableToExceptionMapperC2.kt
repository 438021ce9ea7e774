/*
 * Returns a new Exception carrying the given Throwable as its cause.
 */
package app.community.network

object ThrowableToExceptionMapperC2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception = Exception(throwable)
}
