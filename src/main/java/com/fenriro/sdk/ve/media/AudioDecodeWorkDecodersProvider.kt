/*
 * Supplies the decoders that AudioDecodeWork plays in order. The default provide returns a single
 * FFmpegAudioDecoder wired to the given listeners and output format. DEFAULT keeps that behaviour,
 * and other implementations override provide to supply different decoders.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri

interface AudioDecodeWorkDecodersProvider {

    fun provide(
        context: Context,
        sourceUri: Uri,
        formatListener: AudioDecoder.FormatListener?,
        frameListener: AudioDecoder.FrameListener,
        outFormat: AudioDecoder.Format,
        waitForNewBuffers: Boolean = true
    ): List<AudioDecoder> {
        return listOf(
            FFmpegAudioDecoder(
                context,
                sourceUri,
                formatListener,
                frameListener,
                outputFormat = outFormat,
                waitForNewBuffers = waitForNewBuffers
            )
        )
    }

    companion object {
        val DEFAULT: AudioDecodeWorkDecodersProvider = object : AudioDecodeWorkDecodersProvider {}
    }
}
