/*
 * Supplies the scroll-up transition. Its factory hook builds a ScrollUpTransitionRenderer for the
 * draw size and passes it the base class's durationSec.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollup

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollUpTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return ScrollUpTransitionRenderer(drawSize, durationSec)
    }
}
