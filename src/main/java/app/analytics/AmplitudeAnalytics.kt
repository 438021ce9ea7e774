/*
 * Adapts the injected Amplitude client to AnalyticsTracker, passing only identity calls through:
 * setAlias sets the user id and stop clears it and resets the client, while start, track and flush
 * do nothing and isEnabled reports false.
 */
package app.analytics

import app.tracking.AnalyticsTracker
import com.amplitude.android.Amplitude
import javax.inject.Inject

class AmplitudeAnalytics @Inject constructor(
    private val amplitude: Amplitude
) : AnalyticsTracker{
    override fun start() {
    }

    override fun stop() {
        amplitude.setUserId(null)
        amplitude.reset()
    }

    override fun setAlias(alias: String){
        amplitude.setUserId(alias)
    }
    override fun track(
        eventName: String,
        properties: Map<String, Any>?,
        eventId: String,
        mustBePublished: Boolean
    ) {
    }

    override fun flush() {
    }

    override fun isEnabled(): Boolean {
        return false
    }


}
