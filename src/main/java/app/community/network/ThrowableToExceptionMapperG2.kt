/*
 * Produces a new Exception whose cause is the supplied Throwable.
 */
package app.community.network

object ThrowableToExceptionMapperG2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
