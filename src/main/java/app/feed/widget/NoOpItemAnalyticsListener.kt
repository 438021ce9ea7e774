/*
 * Implements a ScrollEvent listener that ignores every event it receives.
 */
package app.feed.widget

import feed.impression.ScrollEvent

object NoOpItemAnalyticsListener : (ScrollEvent) -> Unit {
    override fun invoke(event: ScrollEvent) {
        return
    }
}
