/*
 * Supplies effect players that apply no AR effects, and canApplyEffects is always false. The
 * camera shares one SimpleEffectPlayer, while each video request gets a new player of the
 * requested size.
 */
package com.fenriro.sdk.core

import android.util.Size
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.effects.SimpleEffectPlayer

internal class SimpleEffectPlayerManager(
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val aspectRatioProvider: AspectRatioProvider
) : AREffectPlayerProvider {

    /**
     * Built on the first camera request from the optimal preview resolution and the aspect ratio
     * at that moment. The lazy mode does no locking, so it is not thread-safe.
     */
    private val noEffectsPlayerInstance: EditorEffectPlayer by lazy(LazyThreadSafetyMode.NONE) {
        val camPreviewSize = mediaResolutionProvider.provideOptimalCameraPreviewSize()
        SimpleEffectPlayer(
            mediaSizeResolver.resolveSize(
                camPreviewSize, aspectRatioProvider.provide()
            )
        )
    }

    override fun canApplyEffects(): Boolean = false

    override fun provideCameraEffectPlayer(): EditorEffectPlayer = noEffectsPlayerInstance

    override fun provideVideoEffectPlayer(size: Size): SimpleEffectPlayer =
        SimpleEffectPlayer(size)

    override fun clearCameraEffectPlayer() {} // no-op
}
