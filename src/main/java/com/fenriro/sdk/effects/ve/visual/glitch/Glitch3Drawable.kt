package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Glitch3Drawable : BaseVisualEffectDrawable() {

    /**
     * Each call builds a new Glitch3Renderer sized to drawSize.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Glitch3Renderer(drawSize.width, drawSize.height)
    }
}
