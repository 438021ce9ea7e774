/*
 * Pixelate drawable that builds a PixelateRenderer from the mask bitmap, the draw size and the
 * square size. It keeps the latest renderer so that mask reload requests reach it. A reload
 * request made before createEffectRenderer does nothing, because no renderer exists yet.
 */
package com.fenriro.sdk.effects.ve.pixelate

import android.graphics.Bitmap
import android.util.Size
import com.fenriro.sdk.core.Copyable
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import java.util.UUID

internal class PixelateDrawable(
    private val customUuid: UUID,
    private val bitmap: Bitmap,
    private val params: RenderParamsProvider,
    private val squareSize: Int
) : VisualEffectDrawable, Copyable<PixelateDrawable>, MaskReloader {
    /**
     * Holds only the most recently created renderer, so earlier renderers stop receiving reload
     * requests.
     */
    private var renderer: PixelateRenderer? = null

    override fun getType(): Int = 6

    override fun getUuid(): UUID = customUuid

    override fun getCacheKey(): String {
        return bitmap.toString()
    }

    override fun requestMaskReload() {
        renderer?.requestMaskReload()
    }

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return PixelateRenderer(bitmap, drawSize, squareSize).also {
            renderer = it
        }
    }

    /**
     * A copy starts with no renderer, so its reload requests reach only the renderers that the
     * copy itself creates.
     */
    override fun createCopy(): PixelateDrawable = if (params is RectParams) {
        PixelateDrawable(customUuid, bitmap, params.createCopy(), squareSize)
    } else {
        PixelateDrawable(customUuid, bitmap, params, squareSize)
    }

    override fun getRenderParamsProvider() = params
}
