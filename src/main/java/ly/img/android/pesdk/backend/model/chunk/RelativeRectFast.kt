/*
 * Holds a rectangle as fractions of an image's width and height, plus that image's width-to-height
 * ratio. The set overload taking a Rect turns pixels into fractions by dividing each edge's offset
 * from the image's top-left corner by the image size, and getMultiRect multiplies the fractions
 * back out for any image bounds. Equality compares only the four edges, each within 1e-6.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.abs

/**
 * A rectangle in relative image coordinates (0..1 on each axis), for an image of [sourceAspect].
 */
class RelativeRectFast(
    var left: Double,
    var top: Double,
    var right: Double,
    var bottom: Double,
    var sourceAspect: Double
) : Cloneable {

    fun width(): Double = right - left
    fun height(): Double = bottom - top
    fun centerX(): Double = (left + right) / 2.0
    fun centerY(): Double = (top + bottom) / 2.0

    fun set(left: Double, top: Double, right: Double, bottom: Double) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /** Takes the pixel rectangle [rect] of an image whose bounds are [imageRect]. */
    fun set(imageRect: Rect, rect: RectF) {
        // A zero or negative side falls back to 1 so the divisions below never divide by zero; for
        // example, an image 200 wide starting at x 0 maps a left edge at 50 to 0.25.
        val w = imageRect.width().toDouble().takeIf { it > 0 } ?: 1.0
        val h = imageRect.height().toDouble().takeIf { it > 0 } ?: 1.0
        sourceAspect = w / h
        set((rect.left - imageRect.left) / w, (rect.top - imageRect.top) / h, (rect.right - imageRect.left) / w, (rect.bottom - imageRect.top) / h)
    }

    fun similarValues(left: Double, top: Double, right: Double, bottom: Double): Boolean =
        abs(this.left - left) < EPSILON && abs(this.top - top) < EPSILON &&
            abs(this.right - right) < EPSILON && abs(this.bottom - bottom) < EPSILON

    /** This rectangle in the pixels of an image whose bounds are [imageRect], written into [multiRect]. */
    fun getMultiRect(multiRect: MultiRect, imageRect: Rect): MultiRect {
        val w = imageRect.width()
        val h = imageRect.height()
        // Example: with imageRect (10, 20, 210, 120), left 0.25 gives 10 + 0.25 * 200 = 60 and top
        // 0.5 gives 20 + 0.5 * 100 = 70.
        multiRect.set(
            (imageRect.left + left * w).toFloat(), (imageRect.top + top * h).toFloat(),
            (imageRect.left + right * w).toFloat(), (imageRect.top + bottom * h).toFloat()
        )
        return multiRect
    }

    public override fun clone(): RelativeRectFast = RelativeRectFast(left, top, right, bottom, sourceAspect)

    /**
     * sourceAspect is not compared, so two rectangles for images of different ratios can be equal.
     */
    override fun equals(other: Any?): Boolean =
        other is RelativeRectFast && other.similarValues(left, top, right, bottom)

    /**
     * Every instance has the same hash, so rectangles that are equal within the tolerance always
     * land in the same hash bucket.
     */
    override fun hashCode(): Int = javaClass.hashCode()

    private companion object {
        const val EPSILON = 1e-6
    }
}
