/*
 * Reports each analytics event by writing it to the Android debug log.
 */
package com.fenriro.sdk.ve.flow.analytics

import android.util.Log
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.analytics.AppAnalyticsEvent

class LogAnalyticsReporter : AppAnalytics.Reporter {

    override fun report(event: AppAnalyticsEvent) {
        // Output depends on the event's toString implementation.
        Log.d(TAG, "Report event: $event")
    }

    companion object {
        private const val TAG = "LogAnalyticsReporter"
    }
}
