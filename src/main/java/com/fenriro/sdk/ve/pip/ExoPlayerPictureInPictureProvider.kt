/*
 * Supplies picture-in-picture video sources as ExoPlayerPiPSource instances built from the context
 * alone.
 */
package com.fenriro.sdk.ve.pip

import android.content.Context
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.core.pip.PictureInPictureSource

class ExoPlayerPictureInPictureProvider : PictureInPictureProvider {
    override fun providePictureInPictureVideoSource(
        context: Context,
        egl: EglCore
    ): PictureInPictureSource = ExoPlayerPiPSource(context)
}
