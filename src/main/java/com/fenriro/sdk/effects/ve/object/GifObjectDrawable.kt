/*
 * Drawable that shows a GIF from a URI. Its cache key is the URI text. Each renderer request asks
 * the provider for a decoder for that URI and wraps it, together with the draw size, in a
 * GifRenderer. Copies share the UUID, decoder provider and URI.
 */
package com.fenriro.sdk.effects.ve.`object`

import android.net.Uri
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.effects.ve.GifDecoder
import com.fenriro.sdk.effects.ve.GifDecoderProvider
import java.util.UUID

internal class GifObjectDrawable(
    customUuid: UUID,
    private val gifDecoderProvider: GifDecoderProvider,
    private val uri: Uri,
    params: RenderParamsProvider
) : BaseObjectDrawable<GifObjectDrawable>(customUuid, params) {

    override fun getType(): Int = 2

    override fun getCacheKey(): String {
        return uri.toString()
    }

    @Throws(IllegalArgumentException::class)
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return GifRenderer(
            gifDecoderProvider.provide(uri),
            drawSize
        )
    }

    override fun createCopy(): GifObjectDrawable {
        // Only RectParams params get their own copy; any other provider is shared between the
        // original and the copy.
        return if (params is RectParams) {
            GifObjectDrawable(customUuid, gifDecoderProvider, uri, params.createCopy())
        } else {
            GifObjectDrawable(customUuid, gifDecoderProvider, uri, params)
        }
    }
}
