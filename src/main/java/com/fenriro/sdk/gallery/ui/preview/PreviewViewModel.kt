/*
 * Lets the preview screen drive video playback and closing, passing each call straight to the
 * injected PreviewVideoPlayer or PreviewHandler while holding no state of its own.
 */
package com.fenriro.sdk.gallery.ui.preview

import android.net.Uri
import android.view.SurfaceHolder
import androidx.lifecycle.ViewModel
import com.fenriro.sdk.gallery.domain.PreviewVideoPlayer

internal class PreviewViewModel(private val videoPlayer: PreviewVideoPlayer, private val previewHandler: PreviewHandler) : ViewModel() {
    fun prepareVideo(
        surfaceHolder: SurfaceHolder,
        uri: Uri,
        onFirstFrameReceived: () -> Unit
    ) {
        // The callback is handed to the player, which decides when to invoke it.
        videoPlayer.prepare(surfaceHolder, uri, onFirstFrameReceived)
    }

    fun playVideo() {
        videoPlayer.play()
    }

    fun pauseVideo() {
        videoPlayer.pause()
    }

    fun releaseVideo() {
        videoPlayer.release()
    }

    fun finishPreview() {
        previewHandler.finishPreview()
    }
}
