package com.fenriro.sdk.core.pip

import android.content.Context
import com.fenriro.sdk.core.gl.EglCore

/**
 * Makes the source that plays the picture-in-picture video into the camera's GL context.
 */
interface PictureInPictureProvider {
    fun providePictureInPictureVideoSource(context: Context, egl: EglCore): PictureInPictureSource
}
