package crashlog

import android.os.Bundle

/**
 * Logs a crash-reporting event (its parameters in a bundle) to an analytics backend.
 */
interface AnalyticsLogger {
    fun logEvent(bundle: Bundle)
}
