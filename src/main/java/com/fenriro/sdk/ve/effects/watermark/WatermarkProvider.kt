package com.fenriro.sdk.ve.effects.watermark

import android.graphics.Bitmap

/**
 * Gives the watermark picture, or null for none.
 */
interface WatermarkProvider {
    fun getWatermarkBitmap(): Bitmap?
}
