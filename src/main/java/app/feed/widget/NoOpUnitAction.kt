/*
 * Implements a no-argument action that does nothing when it is invoked.
 */
package app.feed.widget

object NoOpUnitAction : () -> Unit {
    override fun invoke() {
        return
    }
}
