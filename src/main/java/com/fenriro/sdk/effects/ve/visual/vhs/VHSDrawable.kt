/*
 * Plugs the VHS effect into BaseVisualEffectDrawable by building a VHSRenderer for the given draw
 * size.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class VHSDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return VHSRenderer(drawSize)
    }
}
