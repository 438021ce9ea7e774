/*
 * Defines a video preview lifecycle: prepare on a surface, play and pause, then release.
 */
package com.fenriro.sdk.gallery.domain

import android.net.Uri
import android.view.SurfaceHolder

interface PreviewVideoPlayer {
    fun prepare(
        surfaceHolder: SurfaceHolder,
        videoUri: Uri,
        onFirstFrameReceived: () -> Unit
    )

    fun play()

    fun pause()

    fun release()
}
