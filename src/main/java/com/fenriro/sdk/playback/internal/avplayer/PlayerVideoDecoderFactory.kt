/*
 * Picks a video decoder from the kind of output the caller requests. Surface output goes to
 * AndroidMovieDecoder and buffer output goes to FFmpegVideoDecoder along with the buffer's
 * callback. The when expression has no else branch, so each DecoderOutputConfig subtype must be
 * handled here for the code to compile.
 */
package com.fenriro.sdk.playback.internal.avplayer

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.ve.media.AndroidMovieDecoder
import com.fenriro.sdk.ve.media.DecoderOutputBuffer
import com.fenriro.sdk.ve.media.DecoderOutputConfig
import com.fenriro.sdk.ve.media.DecoderOutputSurface
import com.fenriro.sdk.ve.media.FFmpegVideoDecoder
import com.fenriro.sdk.ve.media.VideoDecoder
import com.fenriro.sdk.ve.media.VideoDecoderFactory

internal object PlayerVideoDecoderFactory : VideoDecoderFactory {
    // simple factory that chooses correct decoder according to the output configuration
    override fun getVideoDecoder(
        context: Context,
        sourceUri: Uri,
        output: DecoderOutputConfig,
        formatListener: VideoDecoder.FormatListener,
    ): VideoDecoder = when (output) {
        is DecoderOutputSurface -> AndroidMovieDecoder.getVideoDecoder(
            context, sourceUri, output, formatListener
        )
        is DecoderOutputBuffer -> FFmpegVideoDecoder(
            context,
            sourceUri,
            1,
            output.callback,
            formatListener,
        )
    }
}
