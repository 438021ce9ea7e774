/*
 * Shared no-op callback for any slot that needs a () -> Unit.
 */
package app.feed.engagement

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
