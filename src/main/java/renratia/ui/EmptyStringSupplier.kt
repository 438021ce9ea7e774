/*
 * A shared no-argument function that returns an empty string.
 */
package renratia.ui

object EmptyStringSupplier : Function0<String> {
    override fun invoke(): String = ""
}
