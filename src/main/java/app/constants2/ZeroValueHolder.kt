/*
 * Exposes a single compile-time integer constant, START_VALUE, equal to zero.
 */
package app.constants2

interface ZeroValueHolder {
    companion object {
        const val START_VALUE: Int = 0
    }
}
