package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.effects.ve.GifDecoder
import com.fenriro.sdk.effects.ve.GifDecoderProvider

/**
 * Provides GIF decoder that is based on FFmpeg lib.
 * @param context is the current Android context.
 */
class FFmpegGifDecoderProvider(private val context: Context, private val cache: GifFramesCache) : GifDecoderProvider {
    /**
     * Creates a new decoder on each call, all sharing one frames cache; throws for a broken GIF.
     */
    override fun provide(uri: Uri): GifDecoder = FFmpegGifDecoder(context, uri, cache)
}
