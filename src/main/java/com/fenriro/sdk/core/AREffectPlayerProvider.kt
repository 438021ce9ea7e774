package com.fenriro.sdk.core

import android.util.Size

/**
 * Source of effect players: a sized one for editor preview, and a camera one that
 * clearCameraEffectPlayer drops.
 */
interface AREffectPlayerProvider {
    /**
     * Provides EditorEffectPlayer instance with adjusted size.
     * This instance will be used to preview effects in image/video editor.
     * */
    fun provideVideoEffectPlayer(size: Size): EditorEffectPlayer

    /**
     * Checks if effects can be applied.
     * */
    fun canApplyEffects(): Boolean

    /**
     * Provides EditorEffectPlayer instance. This instance will be used to create and preview
     * all AR effects in camera screen.
     * */
    fun provideCameraEffectPlayer(): EditorEffectPlayer

    /**
     * Clears EditorEffectPlayer instance related to camera screen.
     * */
    fun clearCameraEffectPlayer()
}
