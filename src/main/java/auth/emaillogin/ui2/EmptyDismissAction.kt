/*
 * Shared dismiss callback placeholder; invoking it has no effect.
 */
package auth.emaillogin.ui2

object EmptyDismissAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
