/*
 * Whip-up transition drawable: its renderer factory builds a WhipUpTransitionRenderer for the draw
 * size, passing the inherited durationSec as the effect length.
 */
package com.fenriro.sdk.effects.ve.transitions.whipup

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class WhipUpTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return WhipUpTransitionRenderer(drawSize, durationSec)
    }

}
