/*
 * A shared no-op callback, the default cancel action for permission dialogs.
 */
package ui.permission

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
