/*
 * Supplies the whip-down transition. Its factory hook creates a WhipDownTransitionRenderer for the
 * draw size, using the base class's durationSec as duration.
 */
package com.fenriro.sdk.effects.ve.transitions.whipdown

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class WhipDownTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return WhipDownTransitionRenderer(drawSize, durationSec)
    }
}
