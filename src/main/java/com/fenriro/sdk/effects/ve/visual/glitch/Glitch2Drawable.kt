/*
 * Supplies the second glitch effect by returning a Glitch2Renderer sized to the draw area from the
 * base drawable's factory method.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Glitch2Drawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Glitch2Renderer(drawSize)
    }
}
