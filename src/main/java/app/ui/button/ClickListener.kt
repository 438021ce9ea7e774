/*
 * A forwarding wrapper: calling it just runs the given onClick.
 */
package app.ui.button

class ClickListener(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
