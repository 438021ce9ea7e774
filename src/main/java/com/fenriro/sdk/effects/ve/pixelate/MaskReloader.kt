package com.fenriro.sdk.effects.ve.pixelate

/**
 * Only one method to tell that mask (Bitmap) was updated and should be reloaded in OpenGL texture.
 */
fun interface MaskReloader {
    /**
     * Signals that the mask bitmap changed; implementations decide when to re-upload it.
     */
    fun requestMaskReload()
}
