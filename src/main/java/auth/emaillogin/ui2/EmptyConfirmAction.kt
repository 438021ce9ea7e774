/*
 * Shared confirm callback placeholder; invoking it has no effect.
 */
package auth.emaillogin.ui2

object EmptyConfirmAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
