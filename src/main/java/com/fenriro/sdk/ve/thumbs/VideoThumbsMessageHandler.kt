/*
 * Moves thumbnail results from a worker thread to a consumer on the thread whose Looper created
 * this Handler. Each send method posts a Message with a code and the payload as obj. handleMessage
 * switches on the code, casts obj back and calls the matching consumer method.
 */
package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.os.ParcelUuid
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta
import java.lang.ref.WeakReference

internal class VideoThumbsMessageHandler(
    consumer: VideoThumbsMessageConsumer,
) : Handler(), VideoThumbsMessageSender {

    /**
     * Held weakly so queued messages do not keep the consumer alive; once it is collected,
     * messages are dropped.
     */
    private val consumerReference = WeakReference(consumer)

    companion object {
        private const val MSG_SEND_VIDEO_THUMBS_DATA = 1
        private const val MSG_BITMAP = 2
        private const val MSG_ERROR = 3
    }

    /**
     * The casts are unchecked because obj is untyped; each code is posted only by its own send
     * method, with that payload type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Message) {
        val consumer = consumerReference.get() ?: return

        when (msg.what) {
            MSG_SEND_VIDEO_THUMBS_DATA -> consumer.handleVideoThumbsMeta(msg.obj as ResultVideoThumbsMeta)
            MSG_BITMAP -> consumer.handleThumbnails(msg.obj as Map<ParcelUuid, List<Bitmap>>)
            MSG_ERROR -> consumer.handleVideoThumbsCollectionError(msg.obj as Throwable)
        }
    }

    override fun sendVideoThumbsMeta(result: ResultVideoThumbsMeta) {
        sendMessage(obtainMessage(MSG_SEND_VIDEO_THUMBS_DATA, result))
    }

    override fun sendThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
        sendMessage(obtainMessage(MSG_BITMAP, data))
    }

    override fun sendError(error: Throwable) {
        sendMessage(obtainMessage(MSG_ERROR, error))
    }

    /**
     * A null token clears every pending message, so nothing still queued reaches the consumer.
     */
    override fun dispose() {
        removeCallbacksAndMessages(null)
    }

}
