/*
 * Shared no-argument action that does nothing when invoked.
 */
package app.feedpost.video

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
