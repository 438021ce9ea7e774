package com.fenriro.sdk.ve.slideshow

import android.util.Size

/**
 * Loads one slide into a GL texture, scaled to the video; returns the slide's own size.
 */
interface TextureLoader {
    fun load(textureID: Int, scaler: Scaler): Size
}
