package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.os.ParcelUuid
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta

/**
 * Hands the collector thread's results to the side that asked for them.
 */
interface VideoThumbsMessageSender {
    fun sendVideoThumbsMeta(result: ResultVideoThumbsMeta)
    fun sendThumbnails(data: Map<ParcelUuid, List<Bitmap>>)
    fun sendError(error: Throwable)
    fun dispose()
}
