/*
 * Chooses a video decoder by the kind of output requested. Surface output is delegated to
 * AndroidMovieDecoder.getVideoDecoder. Buffer output builds an FFmpegVideoDecoder that pushes
 * frames to the output's callback. Both paths share the format listener.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.ve.media.AndroidMovieDecoder
import com.fenriro.sdk.ve.media.DecoderOutputBuffer
import com.fenriro.sdk.ve.media.DecoderOutputConfig
import com.fenriro.sdk.ve.media.DecoderOutputSurface
import com.fenriro.sdk.ve.media.FFmpegVideoDecoder
import com.fenriro.sdk.ve.media.VideoDecoder
import com.fenriro.sdk.ve.media.VideoDecoderFactory

internal object DefaultVideoDecoderFactory : VideoDecoderFactory {

    /**
     * The when has no else branch, so DecoderOutputSurface and DecoderOutputBuffer must cover
     * every DecoderOutputConfig subtype; a new subtype needs a branch here.
     */
    override fun getVideoDecoder(
        context: Context,
        sourceUri: Uri,
        output: DecoderOutputConfig,
        formatListener: VideoDecoder.FormatListener
    ): VideoDecoder = when (output) {
        is DecoderOutputSurface -> {
            AndroidMovieDecoder.getVideoDecoder(context, sourceUri, output, formatListener)
        }
        is DecoderOutputBuffer -> {
            FFmpegVideoDecoder(
                context,
                sourceUri,
                frameListener = output.callback,
                formatListener = formatListener
            )
        }
    }.also {
        // Logs the returned decoder's fully qualified class name next to the output's simple class
        // name.
        Log.d(
            TAG,
            "Select ${it.javaClass.name} decoder with ${output::class.simpleName} output"
        )
    }

    private const val TAG = "VideoDecoderFactory"
}
