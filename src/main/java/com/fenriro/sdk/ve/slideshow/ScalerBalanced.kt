/*
 * Chooses letterbox or crop from fixed bands of the bitmap's height-to-width ratio, ignoring the
 * viewport's ratio.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size

class ScalerBalanced : BaseScaler() {
    override fun makeScaleRect(viewport: Size, bitmap: Bitmap): Rect {
        val rect = Rect(0, 0, viewport.width, viewport.height)
        val aspect: Float = bitmap.height.toFloat() / bitmap.width

        // Below 1.6 uses correctH, 1.6 up to 1.7777778 correctW, above 2.0 correctW, above
        // 1.7777778 through 2.0 correctH; exactly 1.7777778 matches nothing and fills the
        // viewport.
        when {
            aspect < 1.6f -> {
                correctH(viewport, aspect, rect)
            }
            aspect < 1.7777778f -> {
                correctW(viewport, aspect, rect)
            }
            aspect > 2.0f -> {
                correctW(viewport, aspect, rect)
            }
            aspect > 1.7777778f -> {
                correctH(viewport, aspect, rect)
            }
        }

        return rect
    }
}
