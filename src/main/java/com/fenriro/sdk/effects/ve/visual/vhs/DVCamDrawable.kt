/*
 * Supplies the base visual effect drawable with its renderer: each createEffectRenderer call
 * builds a new DVCamRenderer from the stored assets and the given draw size.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * VHS visual effect
 */
internal class DVCamDrawable(private val mAssetManager: AssetManager) : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return DVCamRenderer(mAssetManager, drawSize)
    }
}
