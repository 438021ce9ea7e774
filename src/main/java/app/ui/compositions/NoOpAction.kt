/*
 * Holds one shared lambda that does nothing, for default callbacks.
 */
package app.ui.compositions

object NoOpAction {
    val instance: () -> Unit = {}
}
