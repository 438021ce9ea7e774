/*
 * Delivers PlayerMessages to a weakly held AVPlayerVideo on the looper of the thread that creates
 * this handler. Each sent message is recorded per worker in pendingMessages until it is dispatched
 * or cleared, so a worker's queued messages can be cancelled. On dispatch, messages that
 * shouldProcessMessage rejects are parked in notProcessedMessages. flushNotProcessedMessages
 * replays them later, and clearNotProcessedMessages hands them back. Once the player is collected,
 * dispatch and flush do nothing.
 */
package com.fenriro.sdk.playback.internal.avplayer.video

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.fenriro.sdk.ve.processing.VideoDecoderWorker

import java.lang.ref.WeakReference
import java.util.concurrent.Semaphore

internal class PlayerHandler(
    private val player: WeakReference<AVPlayerVideo>
) : Handler(requireNotNull(Looper.myLooper())) {
    /**
     * Held around each change to pendingMessages.
     */
    private val pendingMessagesMutex = Semaphore(1)
    private val pendingMessages = mutableMapOf<VideoDecoderWorker, MutableList<PlayerMessage>>()
    private val notProcessedMessages = mutableMapOf<VideoDecoderWorker, MutableList<PlayerMessage>>()

    fun hasPendingMessages(worker: VideoDecoderWorker): Boolean {
        return pendingMessages[worker]?.isNotEmpty() ?: false
    }

    fun clearPendingMessages(worker: VideoDecoderWorker): Iterable<PlayerMessage> {
        pendingMessagesMutex.acquire()
        try {
            val messages = pendingMessages[worker] ?: emptyList()
            for (message in messages) {
                // Removes queued Android messages whose obj is this message, so they are never
                // dispatched.
                this.removeCallbacksAndMessages(message)
            }
            pendingMessages.remove(worker)
            return messages
        } finally {
            pendingMessagesMutex.release()
        }
    }

    fun clearNotProcessedMessages(worker: VideoDecoderWorker) : Iterable<PlayerMessage> {
        val result = notProcessedMessages[worker] ?: emptyList()
        notProcessedMessages.remove(worker)
        return result
    }

    fun flushNotProcessedMessages(worker: VideoDecoderWorker) {
        val safePlayer = player.get() ?: return
        
        // Copying and clearing the list before replaying lets process park rejected messages again
        // without altering the list being iterated.
        notProcessedMessages[worker]
            ?.toList()
            ?.also { notProcessedMessages[worker]?.clear() }
            ?.forEach { message ->
                process(
                    player = safePlayer,
                    msg = message
                )
            }
    }

    override fun dispatchMessage(msg: Message) {
        // Messages whose obj is not a PlayerMessage are ignored.
        val message = msg.obj as? PlayerMessage ?: return
        val safePlayer = player.get() ?: return

        pendingMessagesMutex.acquire()
        try {
            pendingMessages[message.worker]?.remove(message)
        } finally {
            pendingMessagesMutex.release()
        }

        process(
            player = safePlayer,
            msg = message
        )
    }

    // Messages the player does not accept yet are kept until flushed
    fun process(player: AVPlayerVideo, msg: PlayerMessage) {
        if (player.shouldProcessMessage(msg)) {
            player.handlePlayerMessage(msg)
        } else {
            notProcessedMessages.getOrPut(
                key = msg.worker,
                defaultValue = ::mutableListOf
            ).add(msg)
        }
    }

    fun sendPlayerMessage(msg: PlayerMessage, atTimeMillis: Long = -1L) {
        val androidMsg = obtainMessage(
            0,
            msg
        )
        pendingMessagesMutex.acquire()
        try {
            // Recorded before the message is queued, so dispatch always finds the entry it
            // removes.
            pendingMessages.getOrPut(msg.worker, ::mutableListOf).add(msg)
        } finally {
            pendingMessagesMutex.release()
        }
        // Times are in uptime milliseconds; the default -1 is already past, so the message goes
        // ahead of any message with a later time.
        sendMessageAtTime(androidMsg, atTimeMillis)
    }
}
