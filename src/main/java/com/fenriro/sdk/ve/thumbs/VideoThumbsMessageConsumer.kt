/*
 * Receives thumbnail metadata, bitmaps grouped by video uuid, and collection errors, as dispatched
 * by VideoThumbsMessageHandler.
 */
package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.os.ParcelUuid
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta

interface VideoThumbsMessageConsumer {
    fun handleVideoThumbsMeta(result: ResultVideoThumbsMeta)
    fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>)
    /**
     * The default body does nothing, so implementers may leave errors unhandled.
     */
    fun handleVideoThumbsCollectionError(error: Throwable) {
    }
}
