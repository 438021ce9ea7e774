/*
 * Implements a ScrollEvent listener that accepts each event and does nothing.
 */
package app.feed.widget

import feed.impression.ScrollEvent

object NoOpItemEventListener : (ScrollEvent) -> Unit {

    override fun invoke(event: ScrollEvent) {
        return
    }
}
