/*
 * Maps any Throwable to an empty string, discarding the error.
 */
package app.connections2

object ErrorToEmptyText : (Throwable) -> String {
    override fun invoke(throwable: Throwable): String {
        return ""
    }
}
