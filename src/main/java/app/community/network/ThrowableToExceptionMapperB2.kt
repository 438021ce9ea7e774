/*
 * Converts a Throwable into an Exception whose cause is that throwable.
 */
package app.community.network

object ThrowableToExceptionMapperB2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception = Exception(throwable)
}
