/*
 * Adapts a plain callback into a Function0 that simply delegates to it.
 */
package app.ui.button

class ClickWrapper(private val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() = this.onClick.invoke()
}
