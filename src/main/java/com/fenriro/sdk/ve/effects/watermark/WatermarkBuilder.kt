package com.fenriro.sdk.ve.effects.watermark

/**
 * Builds the watermark drawn over a video at the given alignment, or null when there is none.
 */
interface WatermarkBuilder {
    fun buildWatermarkObject(alignment: WatermarkAlignment): WatermarkObjectDrawable?
}
