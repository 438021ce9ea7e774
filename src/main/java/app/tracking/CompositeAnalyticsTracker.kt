/*
 * Passes each analytics call on to every tracker in the injected set. Alias, start, stop and flush
 * reach all trackers, but track reaches only those whose isEnabled is true at call time. The
 * composite itself always reports that it is disabled.
 */
package app.tracking

import javax.inject.Inject

internal class CompositeAnalyticsTracker @Inject constructor(
    private val trackers: Set<@JvmSuppressWildcards AnalyticsTracker>,
) : AnalyticsTracker {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun setAlias(alias: String) {
        for (tracker in trackers) {
            tracker.setAlias(alias)
        }
    }

    override fun track(
        eventName: String,
        properties: Map<String, Any>?,
        eventId: String,
        isLoggedIn: Boolean
    ) {
        for (tracker in trackers) {
            // The check runs on each event, so a tracker can be switched on or off between calls.
            if (tracker.isEnabled()) {
                tracker.track(eventName, properties, eventId, isLoggedIn)
            }
        }
    }

    override fun start() {
        for (tracker in trackers) {
            tracker.start()
        }
    }

    override fun stop() {
        for (tracker in trackers) {
            tracker.stop()
        }
    }

    override fun flush() {
        for (tracker in trackers) {
            tracker.flush()
        }
    }
}
