/*
 * Supplies the spin transition. Its factory hook creates a SpinRenderer for the draw size, using
 * the base class's durationSec as the effect duration.
 */
package com.fenriro.sdk.effects.ve.transitions.spinright

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class SpinTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return SpinRenderer(drawSize, durationSec)
    }
}
