/*
 * Overrides the renderer factory so each renderer it creates is a LumiereRenderer built for the
 * given draw size.
 */
package com.fenriro.sdk.effects.ve.visual.lumiere

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class LumiereDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = LumiereRenderer(drawSize)

}
