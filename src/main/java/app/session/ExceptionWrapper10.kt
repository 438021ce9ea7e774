/*
 * Wraps any Throwable in a new Exception that keeps it as cause.
 */
package app.session

internal object ExceptionWrapper10 : (Throwable) -> Exception {
    override operator fun invoke(cause: Throwable): Exception = Exception(cause)
}
