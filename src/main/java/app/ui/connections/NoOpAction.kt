/*
 * Singleton no-op callback; the connected label passes it as its button's click action.
 */
package app.ui.connections

object NoOpAction: () -> Unit {
    override fun invoke() {
    }
}
