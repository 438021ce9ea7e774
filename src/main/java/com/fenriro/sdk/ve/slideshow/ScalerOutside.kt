/*
 * Fills the viewport entirely and crops the overflow, the opposite choice to ScalerInside.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size

class ScalerOutside : BaseScaler() {
    override fun makeScaleRect(viewport: Size, bitmap: Bitmap): Rect {
        val rect = Rect(0, 0, viewport.width, viewport.height)
        val aspect: Float = bitmap.height.toFloat() / bitmap.width
        val maxAspect = viewport.height.toFloat() / viewport.width

        when {
            // A wider image gives a negative w in correctW, so the rectangle extends past both
            // sides; equal aspects match the viewport.
            aspect < maxAspect -> {
                correctW(viewport, aspect, rect)
            }
            aspect > maxAspect -> {
                correctH(viewport, aspect, rect)
            }
        }

        return rect
    }
}
