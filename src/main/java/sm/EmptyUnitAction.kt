/*
 * A shared no-argument function object that does nothing when invoked.
 */
package sm

internal object EmptyUnitAction : () -> Unit { override fun invoke() {} }
