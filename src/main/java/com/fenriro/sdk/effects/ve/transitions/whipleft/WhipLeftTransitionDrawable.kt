/*
 * Whip-left transition drawable: its renderer factory builds a WhipLeftTransitionRenderer for the
 * draw size, passing the inherited durationSec as the effect length.
 */
package com.fenriro.sdk.effects.ve.transitions.whipleft

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class WhipLeftTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return WhipLeftTransitionRenderer(drawSize, durationSec)
    }

}
