/*
 * Builds a watermark drawable from the provider's bitmap and the given alignment, or returns null
 * when the provider supplies no bitmap.
 */
package com.fenriro.sdk.ve.effects.watermark

class BitmapWatermarkBuilder(
    private val watermarkProvider: WatermarkProvider
) : WatermarkBuilder {

    override fun buildWatermarkObject(alignment: WatermarkAlignment): WatermarkObjectDrawable? {
        val bitmap = watermarkProvider.getWatermarkBitmap()
        return if (bitmap == null)
            null
        else
            WatermarkObjectDrawable(bitmap, alignment)
    }
}
