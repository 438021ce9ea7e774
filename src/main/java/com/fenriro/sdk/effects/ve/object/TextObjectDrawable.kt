/*
 * Drawable for text that is already rendered into a bitmap: each renderer request wraps that same
 * bitmap and the draw size in a BitmapRenderer.
 */
package com.fenriro.sdk.effects.ve.`object`

import android.graphics.Bitmap
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.RenderParamsProvider
import java.util.UUID

internal class TextObjectDrawable(
    customUuid: UUID,
    private val bitmap: Bitmap,
    params: RenderParamsProvider
) : BaseObjectDrawable<TextObjectDrawable>(customUuid, params) {

    override fun getType(): Int = 7

    override fun getCacheKey(): String {
        return bitmap.toString()
    }

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return BitmapRenderer(bitmap, drawSize)
    }

    override fun createCopy(): TextObjectDrawable {
        // Copies keep the same bitmap and UUID; only RectParams params are copied, and any other
        // provider is shared.
        return if (params is RectParams) {
            TextObjectDrawable(customUuid, bitmap, params.createCopy())
        } else {
            TextObjectDrawable(customUuid, bitmap, params)
        }
    }
}
