/*
 * Wraps a no-argument click callback as a function object that runs it when invoked.
 */
package app.components.view

class ActionInvoker(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
