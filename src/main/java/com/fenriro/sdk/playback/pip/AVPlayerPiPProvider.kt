/*
 * Supplies picture-in-picture video sources. Each call builds a new AVPlayerPiPSource for the
 * given context and shared EGL core, using this provider's audio output type, and returns the
 * handler from its startAndGetHandler.
 */
package com.fenriro.sdk.playback.pip

import android.content.Context
import com.fenriro.sdk.core.gl.EglCore
import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.core.pip.PictureInPictureSource
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputType

internal class AVPlayerPiPProvider(
    private val playerAudioOutputType: AVPlayerAudioOutputType
) : PictureInPictureProvider {
    override fun providePictureInPictureVideoSource(
        context: Context,
        egl: EglCore
    ): PictureInPictureSource = AVPlayerPiPSource(context, playerAudioOutputType, egl)
        .startAndGetHandler()
}
