/*
 * Error fallback that ignores the Throwable and always returns an empty string.
 */
package app.connections2

object ErrorToEmptyString : (Throwable) -> String {
    override fun invoke(throwable: Throwable): String {
        return ""
    }
}
