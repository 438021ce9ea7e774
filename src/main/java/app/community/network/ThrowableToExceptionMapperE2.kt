/*
 * Wraps the incoming Throwable in a fresh Exception, keeping it as cause.
 */
package app.community.network

object ThrowableToExceptionMapperE2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable) : Exception {
        return Exception(throwable)
    }
}
