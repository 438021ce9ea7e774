package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri

/**
 * Picks the decoder for a video by where its frames go (a surface or a buffer).
 */
interface VideoDecoderFactory {
    fun getVideoDecoder(
        context: Context,
        sourceUri: Uri,
        output: DecoderOutputConfig,
        formatListener: VideoDecoder.FormatListener
    ): VideoDecoder
}
