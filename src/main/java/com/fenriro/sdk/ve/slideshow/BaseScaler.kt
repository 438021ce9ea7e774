/*
 * Scalers share one drawing path: a subclass only computes the destination rectangle, and scale
 * draws the whole bitmap into it on an opaque black viewport-sized canvas.
 */
package com.fenriro.sdk.ve.slideshow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Size

abstract class BaseScaler : Scaler {

    /**
     * Centers the image vertically at full viewport width; for 720x1280 and aspect 0.75, h is 740,
     * so top is 370 and bottom 910, and a negative h pushes the rectangle past the edges.
     */
    fun correctH(wh: Size, aspect: Float, rect: Rect) {
        val h = wh.height - wh.width * aspect
        val top = h / 2
        rect.top = top.toInt()
        rect.bottom = (wh.height - top).toInt()
    }

    /**
     * The same centering on the horizontal axis: for 720x1280 and aspect 2.0, w is 80, so left is
     * 40 and right 680.
     */
    fun correctW(wh: Size, aspect: Float, rect: Rect) {
        val w = wh.width - wh.height / aspect
        val lf = w / 2
        rect.left = lf.toInt()
        rect.right = (wh.width - lf).toInt()
    }

    abstract fun makeScaleRect(viewport: Size, bitmap: Bitmap): Rect

    final override fun scale(viewport: Size, bitmap: Bitmap, recycle: Boolean): Bitmap {
        val result = Bitmap.createBitmap(viewport.width, viewport.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Black stays wherever the rectangle leaves the viewport uncovered.
        canvas.drawARGB(0xFF, 0, 0, 0)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(bitmap, null, makeScaleRect(viewport, bitmap), paint)
        if (recycle) bitmap.recycle()
        return result
    }
}
