/*
 * Supplies the rave effect to BaseVisualEffectDrawable by returning a new RaveRenderer for the
 * requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.rave

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class RaveDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return RaveRenderer(drawSize)
    }
}
