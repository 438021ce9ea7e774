/*
 * A (Int) -> Unit callback that ignores its index argument.
 */
package app.tabs

object NoOpIntCallback : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
