/*
 * A shared no-op learn-more callback; invoking it does nothing.
 */
package briritra.state

internal object OnLearnMoreDefault : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
