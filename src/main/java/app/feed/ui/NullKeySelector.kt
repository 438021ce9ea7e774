/*
 * Selector that returns null for every input, ignoring the argument.
 */
package app.feed.ui

object NullKeySelector : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
