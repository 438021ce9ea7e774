/*
 * Wraps a callback as a function object; invoking it runs the callback.
 */
package app.ui.button

class ClickHandler(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
