/*
 * A shared no-op go-back callback; invoking it does nothing.
 */
package briritra.state

internal object GoBackDefault : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
