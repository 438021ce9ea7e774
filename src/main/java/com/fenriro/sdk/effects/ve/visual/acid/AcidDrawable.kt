package com.fenriro.sdk.effects.ve.visual.acid

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Represents Acid visual effect which may be applied to edited video.
 */
class AcidDrawable : BaseVisualEffectDrawable() {

    /**
     * Each call builds a new renderer for the given size.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = AcidRenderer(drawSize)
}
