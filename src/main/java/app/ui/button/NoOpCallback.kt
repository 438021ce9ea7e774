/*
 * Shared do-nothing callback for any place that needs a () -> Unit.
 */
package app.ui.button

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
