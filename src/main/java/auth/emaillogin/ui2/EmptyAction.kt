/*
 * Shared no-argument callback that does nothing when invoked.
 */
package auth.emaillogin.ui2

object EmptyAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
