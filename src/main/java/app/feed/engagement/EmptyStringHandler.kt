/*
 * A second no-op String callback that behaves the same as EmptyStringConsumer.
 */
package app.feed.engagement

internal object EmptyStringHandler : (String) -> Unit {
    override fun invoke(it: String) {}
}
