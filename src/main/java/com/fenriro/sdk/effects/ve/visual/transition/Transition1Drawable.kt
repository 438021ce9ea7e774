/*
 * Supplies the mesh-based transition: each renderer it creates gets the stored AssetManager, which
 * Transition1Renderer reads its mesh and animation data from, plus the requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.content.res.AssetManager
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class Transition1Drawable(private val mAssetManager: AssetManager) :
    BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Transition1Renderer(mAssetManager, drawSize)
    }
}
