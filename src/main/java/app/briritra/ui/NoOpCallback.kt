/*
 * Another () -> Unit value; calling it has no effect.
 */
package app.briritra.ui

val NoOpCallback = object : () -> Unit {
    override fun invoke() {
    }
}
