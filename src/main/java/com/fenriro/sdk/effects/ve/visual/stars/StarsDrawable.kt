/*
 * Supplies the stars effect to BaseVisualEffectDrawable by returning a new StarsRenderer for the
 * requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.stars

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class StarsDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return StarsRenderer(drawSize)
    }
}
