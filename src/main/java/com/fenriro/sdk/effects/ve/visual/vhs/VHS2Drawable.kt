/*
 * Hands the effect framework a new VHS2Renderer, built from the stored asset manager and the
 * requested draw size, each time a renderer is created.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class VHS2Drawable(private val mAssetManager: AssetManager) : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return VHS2Renderer(mAssetManager, drawSize)
    }
}
