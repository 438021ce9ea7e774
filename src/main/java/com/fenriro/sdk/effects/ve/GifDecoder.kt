package com.fenriro.sdk.effects.ve

import android.util.Size

/**
 * Decodes the frames of one GIF into the bound GL texture, frame by frame.
 */
interface GifDecoder {
    val size: Size
    val frameDurationsMs: List<Long>

    fun frameToTexture(frameIndex: Int)

    fun release()
}
