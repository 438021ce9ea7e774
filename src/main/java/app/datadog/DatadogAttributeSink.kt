package app.datadog

import com.datadog.android.log.Logger
import data.remote.PreferenceWriter

/**
 * Forwards attribute writes to the supplied Datadog [logger].
 */
class DatadogAttributeSink(private val logger: Logger) : PreferenceWriter {
    /**
     * Stored as a logger attribute under the same key and value.
     */
    override fun setPreference(key: String?, value: String?) {
        logger.addAttribute(key ?: return, value)
    }
}
