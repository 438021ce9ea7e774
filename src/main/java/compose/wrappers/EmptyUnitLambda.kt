/*
 * A single shared no-argument function that does nothing when invoked.
 */
package compose.wrappers

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {
    }
}
