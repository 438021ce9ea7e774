/*
 * Maps any Throwable to a plain Exception with it as cause.
 */
package app.community.network

object ThrowableToExceptionMapperF2 : (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception = Exception(throwable)
}
