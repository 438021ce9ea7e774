/*
 * A singleton of type () -> Unit whose invoke does nothing.
 */
package sm

internal object EmptyUnitCallback : () -> Unit { override fun invoke() {} }
