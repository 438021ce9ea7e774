/*
 * Supplies effect players to the editor: one camera player, built lazily and then reused, and a
 * new offline video player on every request. Both are created through FenriroClassFactory with the
 * configured face limit.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.util.Size
import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.EditorEffectPlayer
import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.domain.AspectRatioProvider

class FenriroAREffectPlayerProvider(
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val aspectRatioProvider: AspectRatioProvider,
    private val maxFaces: Int,
    editorUtilityManager: EditorUtilityManager
) : AREffectPlayerProvider {

    /**
     * Cached camera player; null until first requested or after clearCameraEffectPlayer.
     */
    private var cameraEffectPlayerInstance: EditorEffectPlayer? = null

    /**
     * Loads the native library at construction, before the utility manager initializes and before
     * any player can be built.
     */
    init {
        System.loadLibrary("native-core-sdk")
        editorUtilityManager.initialize()
    }

    /**
     * Size is the optimal preview size resolved against the aspect ratio, read only when the
     * player is created.
     */
    private fun createCameraEffectPlayer(): EditorEffectPlayer {
        val cameraPreviewSize = mediaResolutionProvider.provideOptimalCameraPreviewSize()
        val size = mediaSizeResolver.resolveSize(cameraPreviewSize, aspectRatioProvider.provide())
        return FenriroClassFactory.createCameraEffectPlayer(size, maxFaces)
    }

    private fun createVideoEffectPlayer(size: Size) = FenriroClassFactory.createOfflineVideoEffectPlayer(size, maxFaces)

    /**
     * Only drops the cached reference; the next provideCameraEffectPlayer call builds a new player
     * from the sizes current at that time.
     */
    override fun clearCameraEffectPlayer() {
        cameraEffectPlayerInstance = null
    }

    override fun provideCameraEffectPlayer(): EditorEffectPlayer {
        return cameraEffectPlayerInstance ?: createCameraEffectPlayer().also {
            cameraEffectPlayerInstance = it
        }
    }

    /**
     * Not cached: each call returns a separate player sized for that video.
     */
    override fun provideVideoEffectPlayer(size: Size): EditorEffectPlayer {
        return createVideoEffectPlayer(size)
    }

    override fun canApplyEffects() = true
}
