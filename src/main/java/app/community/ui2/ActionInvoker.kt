/*
 * Wraps a callback in a function object whose invoke simply runs it.
 */
package app.community.ui2

internal class ActionInvoker(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
