/*
 * Builds sticker effect input from a view that carries a GIF drawable and its sticker data as
 * tags, sizing the sticker to the default sticker width.
 */
package com.fenriro.sdk.veui.domain

import android.view.View
import com.fenriro.sdk.veui.R
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.nio.ByteBuffer
import kotlin.math.roundToInt

/**
 * Tags of the view passed to [create] hold all needed internal info for this data
 */
data class StickerEffectCreationParams(
    val stickerBuffer: ByteBuffer,
    val width: Int,
    val height: Int,
    val hiResUrl: String,
    val title: String,
    val id: String
) {
    companion object {
        /**
         * Returns null when either tag is missing or holds another type.
         */
        @JvmStatic
        fun create(view: View): StickerEffectCreationParams? {
            // Falls back to a size of 0 when the view has no context or resources.
            val stickerSize = view.context?.resources?.getDimensionPixelSize(
                R.dimen.editor_sticker_default_size
            ) ?: 0

            // Height divides the default width by the GIF's width-to-height ratio, so a 200 px
            // default and a 400x300 GIF give 200 / 1.333 = 150.
            return (view.getTag(R.id.tag_editor_sticker_resource) as? GifDrawable)?.let { gifDrawable ->
                (view.getTag(R.id.tag_editor_sticker_data) as? Sticker)?.let { stickerData ->
                    StickerEffectCreationParams(
                        stickerBuffer = gifDrawable.buffer,
                        width = stickerSize,
                        // keep the GIF aspect ratio for the default width
                        height = (stickerSize / (gifDrawable.intrinsicWidth.toDouble() / gifDrawable.intrinsicHeight)).roundToInt(),
                        hiResUrl = stickerData.originalUrl,
                        title = stickerData.title,
                        id = stickerData.id
                    )
                }
            }
        }
    }
}
