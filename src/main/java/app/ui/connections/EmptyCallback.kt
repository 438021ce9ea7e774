/*
 * Shared click handler object whose invocation does nothing.
 */
package app.ui.connections

object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
