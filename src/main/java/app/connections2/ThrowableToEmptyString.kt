/*
 * Maps any Throwable to an empty string, ignoring the throwable entirely.
 */
package app.connections2

internal object ThrowableToEmptyString : (Throwable) -> String {
    override fun invoke(throwable: Throwable): String {
        return ""
    }
}
