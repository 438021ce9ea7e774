package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.os.ParcelUuid

/**
 * Decodes the thumbnails of the videos set by setParams; each one goes to the callback by its
 * video and index.
 */
internal interface ThumbCollectorWorker {
    fun setParams(config: ThumbRequestParams.ThumbsConfig, videoParams: List<ThumbSingleVideoParams>)

    /**
     * One index range per video, in the order of setParams. Returns false when decoding failed.
     */
    fun collect(thumbIndices: List<IntRange>): Boolean

    fun collectFirstFrames(): Boolean

    fun stop()

    fun destroy()
}

fun interface ThumbCollectorWorkerCallback {
    fun handleThumbnailResult(uuid: ParcelUuid, index: Int, bitmap: Bitmap?)
}
