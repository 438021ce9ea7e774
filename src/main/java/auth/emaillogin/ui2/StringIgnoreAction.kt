/*
 * Shared String callback that discards its argument and does nothing.
 */
package auth.emaillogin.ui2

object StringIgnoreAction : (String) -> Unit {
    override fun invoke(p1: String) {
        /* no-op */
    }
}
