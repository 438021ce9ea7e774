/*
 * Declares a video media decoder whose FormatListener receives format parameters, seek positions
 * and metadata, and supplies draw parameters and size on request.
 */
package com.fenriro.sdk.ve.media

import android.util.Size
import com.fenriro.sdk.ve.data.VideoDrawParams

interface VideoDecoder : MediaDecoder {

    interface FormatListener {
        fun onVideoFormatLoaded(params: DecodeParams)

        fun requestDrawParams(): FormatDrawParams
        fun onSeekPerformed(ptsUs: Long)
        fun onMetaReceived(rangeUs: LongRange, frameRate: Int)

        data class FormatDrawParams(val drawParams: VideoDrawParams, val drawSize: Size)
    }
}
