/*
 * A shared no-op callback, the default action for the dialog's settings button.
 */
package ui.permission

object EmptyDismissAction : () -> Unit {
    override fun invoke() {}
}
