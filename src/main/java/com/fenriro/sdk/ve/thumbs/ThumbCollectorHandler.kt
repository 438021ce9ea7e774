/*
 * Posts thumbnail requests to a `ThumbCollectorThread` as `MsgContent` messages and runs them on
 * that thread in `handleMessage`. When the thread reference is null, incoming messages are
 * dropped. Most senders act on the thread directly before they post. Some stop the current
 * collection and clear the queue, so a stale request does not run after a newer one.
 */
package com.fenriro.sdk.ve.thumbs

import android.os.Message
import com.fenriro.sdk.core.ext.exhaustive
import com.fenriro.sdk.core.threads.WeakHandler

/**
 * Communicates with the ThumbCollectorThread, allowing acts to control
 * behavior of this thread and get thumbnails.
 */
class ThumbCollectorHandler(
    thread: ThumbCollectorThread
) : WeakHandler<ThumbCollectorThread>(thread) {

    /**
     * Set by `setupResetAction`, run by `resetData`, and cleared on shutdown so it no longer runs
     * afterwards.
     */
    private var resetAction: (() -> Unit)? = null

    /**
     * Sends request to get full thumbnails collection immediately
     */
    fun sendCollectAll(shouldCollectFirstFrames: Boolean = true) {
        // Stops the collection in progress right away but keeps any queued messages.
        thread?.stopCollection()
        sendMessage(MsgContent.CollectAll(shouldCollectFirstFrames))
    }

    /**
     * Sends request to get thumbnails collection immediately by time range
     */
    fun sendCollectVideoRangeMs(ranges: List<LongRange>) {
        // `CollectAll` and `CollectRange` share `MSG_COLLECT`. This removes any pending request of
        // either kind, so only the newest range request is left waiting.
        removeMessages(MSG_COLLECT)
        sendMessage(MsgContent.CollectRange(ranges))
    }

    /**
     * Sends request to get first frames collection immediately
     */
    fun sendCollectFirstFrames() {
        thread?.stopCollection()
        sendMessage(MsgContent.CollectFirstFrames)
    }

    fun sendRequestParams(params: ThumbRequestParams): Boolean {
        val thread = thread
        // Params are posted when the thread reference is null or the thread reports that they
        // changed; this returns `true` in both cases. When nothing changed, nothing is posted and
        // it returns `false`.
        if (thread == null || thread.shouldUpdateParams(params)) {
            thread?.stopCollection()
            // Drops every queued request so that none of them runs against the old params.
            removeCallbacksAndMessages(null)
            sendMessage(MsgContent.RequestParams(params))
            return true
        }

        return false
    }

    fun sendShutdown() {
        resetAction = null
        // The queue is cleared before `Shutdown` is posted, so `Shutdown` is the only message
        // left.
        removeCallbacksAndMessages(null)
        thread?.interrupt()
        sendMessage(MsgContent.Shutdown)
    }

    fun setupResetAction(resetAction: (() -> Unit)?) {
        this@ThumbCollectorHandler.resetAction = resetAction
    }

    fun resetData() {
        resetAction?.invoke()
    }

    fun stopCollection() {
        removeCallbacksAndMessages(null)
        thread?.stopCollection()
    }

    private fun sendMessage(content: MsgContent) {
        // Maps each message kind to its `what` code, which `removeMessages` uses as its key.
        val msgWhat = when (content) {
            is MsgContent.RequestParams -> MSG_REQUEST_PARAMS
            MsgContent.Shutdown -> MSG_SHUTDOWN
            MsgContent.CollectFirstFrames -> MSG_COLLECT_FIRST_FRAMES
            else -> MSG_COLLECT
        }
        sendMessage(obtainMessage(msgWhat, content))
    }

    override fun handleMessage(msg: Message) {
        val thread = thread ?: return

        val msgObj = msg.obj
        if (msgObj !is MsgContent) return

        when (msgObj) {
            is MsgContent.RequestParams -> {
                thread.setRequestParams(msgObj.params)
            }
            is MsgContent.CollectAll -> {
                // The first frames are collected before the full collection, inside the same
                // message.
                if (msgObj.shouldCollectFirstFrames) {
                    thread.collectFirstFrames()
                }
                thread.collectAll()
            }
            is MsgContent.CollectRange -> {
                thread.collectVideoRangeMs(msgObj.ranges)
            }
            MsgContent.CollectFirstFrames -> {
                thread.collectFirstFrames()
            }
            MsgContent.Shutdown -> {
                thread.shutdown()
            }
        }.exhaustive
    }

    sealed class MsgContent {
        data class RequestParams(val params: ThumbRequestParams) : MsgContent()
        data class CollectAll(val shouldCollectFirstFrames: Boolean) : MsgContent()
        data class CollectRange(val ranges: List<LongRange>) : MsgContent()
        object CollectFirstFrames : MsgContent()
        object Shutdown : MsgContent()
    }

    companion object {
        private const val MSG_COLLECT_FIRST_FRAMES = 1
        private const val MSG_COLLECT = 2
        private const val MSG_SHUTDOWN = 3
        private const val MSG_REQUEST_PARAMS = 4
    }
}
