/*
 * Supplies the cosine bar transition: each call builds a new Transition2Renderer for the given
 * draw size, with no assets needed.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class Transition2Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Transition2Renderer(drawSize)
    }
}
