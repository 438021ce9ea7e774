/*
 * A shared do-nothing () -> Unit, passed where a callback is required.
 */
package app.feed

object EmptyUnitFunction : () -> Unit {
    override fun invoke() {}
}
