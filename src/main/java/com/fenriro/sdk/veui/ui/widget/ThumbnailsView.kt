/*
 * Draws a strip of video thumbnails clipped to a rounded rectangle. Every thumb is as tall as the
 * view, and its width comes from an aspect ratio that actionCallback supplies. On each size
 * change, the view reports the thumb size and the fractional count per view width through
 * onLoadThumbs. setThumbs and setThumbsMeta then feed in the bitmaps and the per-range partial
 * last thumbs. Until the view is laid out with no layout pending, both setters wait for the next
 * layout pass.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.core.view.ViewCompat
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta
import kotlin.math.roundToInt

class ThumbnailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var thumbHeight = 1
    private var thumbWidth = 1
    private var thumbnails: List<Bitmap?> = emptyList()
    /**
     * A radius of 0 leaves the clip a plain rectangle.
     */
    private var cornerRadius = 0f

    var actionCallback: ActionCallback? = null

    /**
     * Clip for onDraw; it is rebuilt on size and radius changes because it depends on both.
     */
    private var cornersPath: Path = Path()

    /**
     * Drawn in place of null thumbs so that their slots keep their width.
     */
    private val stubBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val bitmapDestRect = Rect()
    /**
     * Fraction used of the last thumb in each video range, keyed by that thumb's index; an index
     * with no entry counts as a whole thumb.
     */
    private val reminderParts = SparseArray<Double>()
    private val srcCropRect = Rect()

    /**
     * Reads the view's current width and height, so it has to run again after each size change.
     */
    private fun setupCornerPath() {
        cornersPath.reset()
        cornersPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    // Center-crop the source bitmap to the thumb aspect
    private fun updateSrcCropRect(bitmap: Bitmap) {
        // A 1920x1080 source for a 125x100 thumb gives scaledHeight 70.3 and scaledWidth 177.8, so
        // offsetY is 0 and offsetX is 285, cropping x 285..1635 at full height.
        val srcHeight = bitmap.height.toDouble()
        val srcWidth = bitmap.width.toDouble()
        val dstHeight = thumbHeight.toDouble()
        val dstWidth = thumbWidth.toDouble()
        val scaledHeight = srcHeight * dstWidth / srcWidth
        val scaledWidth = srcWidth * dstHeight / srcHeight
        val offsetY = (((scaledHeight - dstHeight) / scaledHeight) * srcHeight / 2)
            .coerceAtLeast(0.0)
        val offsetX = (((scaledWidth - dstWidth) / scaledWidth) * srcWidth / 2)
            .coerceAtLeast(0.0)
        srcCropRect.set(
            offsetX.toInt(), offsetY.toInt(),
            (srcWidth - offsetX).toInt(), (srcHeight - offsetY).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {

        // Clipping happens before any thumb is drawn, so thumbs at the edges get rounded corners.
        canvas.clipPath(cornersPath)

        var reminderOffset = 0
        thumbnails.forEachIndexed { i, it ->
            val bitmap = (it ?: stubBitmap)
            val imageRectLeft = (thumbWidth * i) - reminderOffset
            val reminder = reminderParts[i] ?: 1.0
            // Unused pixels of a partial last thumb shift all later thumbs left: thumbWidth 100
            // and part 0.3 give 100 - 30 = 70 px, which the next thumb, drawn later, covers.
            val reminderPxLen =  thumbWidth - (thumbWidth * reminder).roundToInt()
            reminderOffset += reminderPxLen
            val imageRectRight = imageRectLeft + thumbWidth
            // Skips thumbs lying fully outside [0, width).
            val isVisible = imageRectRight > 0 && imageRectLeft < width
            if (isVisible) {

                bitmapDestRect.set(
                    imageRectLeft,
                    0,
                    imageRectRight,
                    thumbHeight
                )
                // The crop is recomputed for each bitmap because sources can differ in size.
                updateSrcCropRect(bitmap)
                canvas.drawBitmap(bitmap, srcCropRect, bitmapDestRect, paint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        thumbHeight = h
        // If no callback is set at the size change, the width uses 1.25 and no thumbs are
        // requested.
        val thumbAspect = actionCallback?.getThumbAspect() ?: 1.25f
        thumbWidth = (h * thumbAspect).roundToInt()
        val d = w.toDouble()
        // numPerScreen stays fractional: w 1000, h 100 and aspect 1.25 give thumbWidth 125 and
        // 8.0.
        actionCallback?.onLoadThumbs(ThumbParams(thumbWidth, thumbHeight, d / thumbWidth))
        setupCornerPath()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        setupCornerPath()
        invalidate()
    }

    fun setThumbs(thumbs: List<Bitmap?>) {
        // Applies at once only when the view is laid out with no layout pending; otherwise the
        // update waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            thumbnails = thumbs
            invalidate()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing itself first makes the deferred update run only once; each deferred
                    // call adds its own listener.
                    view.removeOnLayoutChangeListener(this)
                    thumbnails = thumbs
                    invalidate()
                }
            })
        }
    }

    fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            reminderParts.clear()
            // The fold carries the running thumb count, so ranges of 5 and 3 thumbs store their
            // parts at indices 4 and 7.
            meta.videoRangesThumbsMeta.fold(0) { acc, itemVideoThumbsMeta ->

                val thumbsLastIdx = acc + itemVideoThumbsMeta.thumbsCount - 1

                reminderParts.put(thumbsLastIdx, itemVideoThumbsMeta.lastThumbRemainderPart)

                acc + itemVideoThumbsMeta.thumbsCount
            }
            invalidate()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    reminderParts.clear()
                    meta.videoRangesThumbsMeta.fold(0) { acc, itemVideoThumbsMeta ->

                        val thumbsLastIdx = acc + itemVideoThumbsMeta.thumbsCount - 1

                        reminderParts.put(
                            thumbsLastIdx,
                            itemVideoThumbsMeta.lastThumbRemainderPart
                        )

                        acc + itemVideoThumbsMeta.thumbsCount
                    }
                    invalidate()
                }
            })
        }
    }

    /**
     * getThumbAspect is read on each size change, and onLoadThumbs is called right after with the
     * resulting thumb size.
     */
    interface ActionCallback {
        fun getThumbAspect(): Float
        fun onLoadThumbs(params: ThumbParams)
    }

    /**
     * Thumb size in pixels and how many thumbs fit across the view width, fractions included.
     */
    data class ThumbParams(
        val imageWidth: Int,
        val imageHeight: Int,
        val numPerScreen: Double
    )
}
