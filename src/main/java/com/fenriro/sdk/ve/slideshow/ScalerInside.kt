/*
 * Fits the whole bitmap inside the viewport, leaving black bars where the aspects differ.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size

class ScalerInside : BaseScaler() {

    override fun makeScaleRect(viewport: Size, bitmap: Bitmap): Rect {
        val rect = Rect(0, 0, viewport.width, viewport.height)
        val aspect: Float = bitmap.height.toFloat() / bitmap.width
        val maxAspect = viewport.height.toFloat() / viewport.width

        when {
            // A wider image keeps full width and is centered vertically, a taller one keeps full
            // height, and equal aspects fill the viewport.
            aspect < maxAspect -> {
                correctH(viewport, aspect, rect)
            }
            aspect > maxAspect -> {
                correctW(viewport, aspect, rect)
            }
        }

        return rect
    }
}
