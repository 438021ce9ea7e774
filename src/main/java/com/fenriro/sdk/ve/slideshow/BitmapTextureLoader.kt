/*
 * Uploads an in-memory slide as a GL texture, scaling it to the video size first only when the
 * dimensions differ.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.util.Size
import com.fenriro.sdk.core.gl.BnBGLUtils

class BitmapTextureLoader(private val slide: Bitmap, private val videoSize: Size) : TextureLoader {
    override fun load(textureID: Int, scaler: Scaler): Size {
        if (slide.width == videoSize.width && slide.height == videoSize.height) {
            BnBGLUtils.loadTextureBitmap(textureID, slide, false)
        } else {
            // recycle is false, so the caller's slide bitmap stays usable.
            val scaleTex = scaler.scale(videoSize, slide, false)
            BnBGLUtils.loadTextureBitmap(textureID, scaleTex, true)
        }
        return Size(slide.width, slide.height)
    }
}
