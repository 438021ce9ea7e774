/*
 * Plugs the Zoom2 effect into BaseVisualEffectDrawable by building a Zoom2Renderer for the given
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.zoom

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Zoom2Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Zoom2Renderer(drawSize)
    }
}
