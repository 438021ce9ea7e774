/*
 * A () -> Unit value whose invoke does nothing when called.
 */
package app.briritra.ui

val NoOpAction = object : () -> Unit {
    override fun invoke() {
    }
}
