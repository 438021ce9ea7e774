/*
 * Supplies the hashed bar transition: each call builds a new Transition3Renderer for the given
 * draw size, with no assets needed.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class Transition3Drawable() : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Transition3Renderer(drawSize)
    }
}
