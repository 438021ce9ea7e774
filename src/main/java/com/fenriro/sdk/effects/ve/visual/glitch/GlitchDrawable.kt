/*
 * Supplies this drawable's effect renderer by building a GlitchRenderer for the given draw size.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class GlitchDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(
        drawSize: Size
    ): EffectRenderer = GlitchRenderer(drawSize)

}
