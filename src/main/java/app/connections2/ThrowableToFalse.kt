/*
 * Error handler that maps any Throwable to false, as in the sync check.
 */
package app.connections2

object ThrowableToFalse : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean = false
}
