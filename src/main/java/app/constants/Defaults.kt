/*
 * Holds shared compile-time constants; ZERO is the integer zero.
 */
package app.constants

internal object Defaults {
    const val ZERO: Int = 0
}
