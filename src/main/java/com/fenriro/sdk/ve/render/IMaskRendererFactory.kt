package com.fenriro.sdk.ve.render

import com.fenriro.sdk.core.params.ConsistencyMode

/**
 * Makes mask renderers for a frame size, when the device can apply masks at all.
 */
interface IMaskRendererFactory {
    fun supportsMaskRendering(): Boolean

    fun createMaskRenderer(w: Int, h: Int, consistencyMode: ConsistencyMode): IMaskRenderer
}
