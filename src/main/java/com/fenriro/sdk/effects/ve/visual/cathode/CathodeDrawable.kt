package com.fenriro.sdk.effects.ve.visual.cathode

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Represents Cathode visual effect which may be applied to edited video.
 */
class CathodeDrawable : BaseVisualEffectDrawable() {

    /**
     * Each call builds a new renderer for the given size.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        CathodeRenderer(
            drawSize
        )
}
