/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package auth.emaillogin.ui2

object EmptyCallback : () -> Unit {
    override operator fun invoke() {}
}
