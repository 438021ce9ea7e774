/*
 * Supplies the soul effect to BaseVisualEffectDrawable by returning a new SoulRenderer for the
 * requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.soul

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class SoulDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return SoulRenderer(drawSize)
    }
}
