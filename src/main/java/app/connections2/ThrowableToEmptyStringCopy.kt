/*
 * Function object that maps every Throwable to an empty string and discards it.
 */
package app.connections2

internal object ThrowableToEmptyStringCopy : (Throwable) -> String {
    override fun invoke(throwable: Throwable): String {
        return ""
    }
}
