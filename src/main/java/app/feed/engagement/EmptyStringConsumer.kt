/*
 * Shared no-op String callback that ignores the value it receives.
 */
package app.feed.engagement

internal object EmptyStringConsumer : (String) -> Unit {
    override fun invoke(it: String) {}
}
