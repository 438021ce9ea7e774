/*
 * Keeps one thumb collector handler per name, starting a ThumbCollectorThread on first request and
 * reusing it after; clearCache resets and shuts down each handler, then empties the map so later
 * requests start fresh threads.
 */
package com.fenriro.sdk.veui.domain

import android.content.Context
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageSender

class ThumbCollectorsCache(private val context: Context) {
    private val collectorHandlers: MutableMap<String, ThumbCollectorHandler> = mutableMapOf()

    fun clearCache() {
        collectorHandlers.values.forEach { handler ->
            handler.resetData()
            handler.sendShutdown()
        }
        collectorHandlers.clear()
    }

    fun getCollectorHandler(
        name: String,
        messageHandler: VideoThumbsMessageSender,
        resetAction: (() -> Unit)? = null
    ): ThumbCollectorHandler {
        val handler: ThumbCollectorHandler =
            collectorHandlers.getOrPut(name) {
                // messageHandler is used only here, so later calls for an existing name ignore it.
                ThumbCollectorThread(context, messageHandler).startAndGetHandler() as ThumbCollectorHandler
            }
        // Runs on every call and replaces any earlier reset action, even with null.
        handler.setupResetAction(resetAction)
        return handler
    }
}
