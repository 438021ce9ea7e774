/*
 * Draws a bitmap watermark as a visual effect: on the first renderer request it scales the bitmap
 * to the frame, computes its corner placement from the alignment, and caches both for every later
 * renderer.
 */
package com.fenriro.sdk.ve.effects.watermark

import android.graphics.Bitmap
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.effects.ve.`object`.BitmapRenderer
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt

class WatermarkObjectDrawable(
    private val initialBitmap: Bitmap,
    private val alignment: WatermarkAlignment
) : VisualEffectDrawable {
    /**
     * A new random id per instance, so two drawables built from the same bitmap still differ by
     * id.
     */
    private val uuid: UUID = UUID.randomUUID()

    override fun getUuid(): UUID = uuid

    private var drawBitmap: Bitmap? = null
    /**
     * Set only inside createEffectRenderer; reading it through getRenderParamsProvider before the
     * first renderer exists throws UninitializedPropertyAccessException.
     */
    private lateinit var params: RenderParamsProvider

    override fun getCacheKey(): String = initialBitmap.toString()

    override fun getType(): Int = 5

    override fun getRenderParamsProvider(): RenderParamsProvider = params

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        // Scaling runs once: later calls reuse the bitmap and params computed for the first
        // drawSize, even when drawSize changes.
        if (drawBitmap == null) {
            val watermark = createWatermark(initialBitmap, alignment, drawSize)
            drawBitmap = watermark.first
            // createScaledBitmap can return the source itself when the size is unchanged, so the
            // original is recycled only when a separate copy was made.
            if (watermark.first != initialBitmap)
                initialBitmap.recycle()
            params = watermark.second
        }

        return BitmapRenderer(drawBitmap!!, drawSize)
    }

    /**
     * Scales the watermark so that its larger side is a quarter of the matching frame side
     * and returns the scaled bitmap with its render params.
     */
    private fun createWatermark(
        source: Bitmap,
        alignment: WatermarkAlignment,
        drawSize: Size
    ): Pair<Bitmap, RenderParamsProvider> {
        val maxSideVideo: Float
        val maxSideBitmap: Int
        // Picks the bitmap's longer side; a square bitmap takes the width branch.
        if (max(source.width, source.height) == source.width) {
            maxSideVideo = drawSize.width * MAX_SIDE_RATIO
            maxSideBitmap = source.width
        } else {
            maxSideVideo = drawSize.height * MAX_SIDE_RATIO
            maxSideBitmap = source.height
        }
        // Example: an 800x400 bitmap in a 1920x1080 frame gives 480/800 = 0.6, so the scaled
        // bitmap is 480x240.
        val scaleWatermark = maxSideVideo / maxSideBitmap
        val scaledWatermark = Bitmap.createScaledBitmap(
            source,
            (source.width * scaleWatermark).roundToInt(),
            (source.height * scaleWatermark).roundToInt(),
            true
        )

        return scaledWatermark to alignment.rectParams(
            drawSize,
            Size(
                scaledWatermark.width,
                scaledWatermark.height
            )
        )
    }

    companion object {
        /**
         * Ratio of the watermark's larger side to the matching side of the frame.
         */
        private const val MAX_SIDE_RATIO = 0.25f
    }
}
