/*
 * A shared no-argument function object whose call does nothing.
 */
package app.webdialog

object NoOpUnitAction : () -> Unit {
    override fun invoke() {}
}
