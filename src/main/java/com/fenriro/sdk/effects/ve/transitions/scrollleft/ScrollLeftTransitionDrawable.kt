/*
 * Horizontal scroll transition drawable; it only creates a ScrollLeftTransitionRenderer for the
 * given draw size, passing on the base class's durationSec.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollleft

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollLeftTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        ScrollLeftTransitionRenderer(drawSize, durationSec)

}
