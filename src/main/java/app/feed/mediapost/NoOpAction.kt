/*
 * A no-argument callback whose invocation does nothing.
 */
package app.feed.mediapost

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
