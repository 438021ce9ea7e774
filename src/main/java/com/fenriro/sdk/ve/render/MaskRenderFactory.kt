/*
 * Builds mask renderers for video: support is reported by the effect player provider, and each
 * renderer gets its own video effect player sized to the requested frame.
 */
package com.fenriro.sdk.ve.render

import android.util.Size
import com.fenriro.sdk.core.AREffectPlayerProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.params.ConsistencyMode

class MaskRenderFactory(
    private val effectPlayerProvider: AREffectPlayerProvider,
    private val mediaSizeResolver: MediaSizeResolver
) : IMaskRendererFactory {

    override fun supportsMaskRendering(): Boolean {
        return effectPlayerProvider.canApplyEffects()
    }

    override fun createMaskRenderer(
        w: Int,
        h: Int,
        consistencyMode: ConsistencyMode
    ): MaskOnVideoRenderer {
        // The smaller side is passed through, so a 1920 by 1080 request passes 1080.
        return MaskOnVideoRenderer(
            effectPlayerProvider.provideVideoEffectPlayer(Size(w, h)),
            mediaSizeResolver,
            Math.min(w, h),
            consistencyMode
        )
    }
}
