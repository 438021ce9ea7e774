/*
 * A no-op callback, so back presses and outside taps leave the dialog open.
 */
package ui.permission

object EmptyOpenSettingsAction : () -> Unit {
    override fun invoke() {}
}
