/*
 * Fans analytics events out to a set of registered reporters. Callers register reporters with the
 * suspending add, which appends to a volatile array under a mutex. report launches a coroutine on
 * the IO dispatcher scope, which hands the event to the root reporter; the root reporter then
 * relays it to each reporter in the array it read when its loop began.
 */
package com.fenriro.sdk.core.analytics

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AppAnalytics {

    /**
     * Each add replaces this array with a new one rather than changing it in place, so a relay
     * loop keeps walking the snapshot it started with.
     */
    @Volatile
    private var reporters: Array<Reporter> = emptyArray()
    private val reportersMutex = Mutex()

    /**
     * Returns a reporter that ignores every event.
     */
    fun Reporter(): Reporter = object : Reporter {
        override fun report(event: AppAnalyticsEvent) {
            // do nothing
        }
    }

    private val scope = CoroutineScope(CoroutineDispatcherProvider.IO)

    internal val ROOT_REPORTER = object : Reporter {
        override fun report(event: AppAnalyticsEvent) {
            // relay event to all registered reporters
            for (reporter in reporters) {
                reporter.report(event)
            }
        }
    }

    suspend fun add(reporter: Reporter) {
        reportersMutex.withLock {
            // If the root reporter were added, it would relay each event to itself without end.
            require(reporter !== ROOT_REPORTER) { "Cannot add reporter into itself." }
            reporters += reporter
        }
    }

    /**
     * Returns at once; delivery happens later on the launched coroutine.
     */
    fun report(event: AppAnalyticsEvent) {
        // perform in background
        scope.launch {
            ROOT_REPORTER.report(event)
        }
    }

    interface Reporter {
        fun report(event: AppAnalyticsEvent)
    }
}
