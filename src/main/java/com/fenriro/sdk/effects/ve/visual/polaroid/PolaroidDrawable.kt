/*
 * Supplies the polaroid effect to BaseVisualEffectDrawable by returning a new PolaroidRenderer
 * built for the requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.polaroid

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class PolaroidDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return PolaroidRenderer(drawSize)
    }
}
