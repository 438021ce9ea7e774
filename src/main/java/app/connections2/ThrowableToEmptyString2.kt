/*
 * Error handler that maps any Throwable to an empty string.
 */
package app.connections2

object ThrowableToEmptyString2 : (Throwable) -> String {
    override fun invoke(error: Throwable): String = ""
}
