package app.datadog

import com.datadog.android.log.Logger
import timber.log.Timber

/**
 * Timber [Tree] that forwards every log line to the supplied Datadog
 * [logger]. Tags the logger with `android:timber` on construction.
 */
class TimberLogTree(private val logger: Logger) : Timber.Tree() {
    /**
     * Added once per tree, so every forwarded line carries it.
     */
    init {
        logger.addTag("android:timber")
    }

    /**
     * The Timber tag is not forwarded to Datadog.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logger.log(priority, message, t)
    }
}
