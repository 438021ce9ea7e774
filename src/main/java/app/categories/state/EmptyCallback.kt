/*
 * Shared no-op callback, usable wherever a () -> Unit function is expected.
 */
package app.categories.state

object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
