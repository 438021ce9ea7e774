/*
 * Draws a horizontal strip of video thumbnails with a draggable pointer over it, and turns the
 * pointer's x position into a playback time in milliseconds. On each size change, onSizeChanged
 * derives the thumb cell size and the pointer bounds, then asks actionCallback how many thumbs
 * fill the width. setThumbs supplies the bitmaps. setThumbsMeta supplies the total duration and
 * the per-range partial last thumbs that onDraw uses to shift the thumbs after them. Touches move
 * the pointer and report the new time through actionCallback.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withTranslation
import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta
import com.fenriro.sdk.veui.R
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ThumbnailPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        /**
         * Divisor from view height to thumb cell width: onSizeChanged sets imageWidth = h / this,
         * so h = 160 gives 90 px.
         */
        private const val DEFAULT_THUMBS_ASPECT = 1.7777778f
    }

    private val imageHeight: Int
    private val pointerDrawable: Drawable

    private var imageWidth: Int = 0
    private var imageBaseline: Int = 0
    private var imageAreaWidth: Float = 0f
    private var maxPosition: Float = 0f
    private var touchPositionOffset: Float = 0f
    /**
     * Thumbs in strip order; a null entry is drawn as stubBitmap, so its slot still takes up a
     * full cell.
     */
    private var images: List<Bitmap?> = emptyList()

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val bitmapDestRect = Rect()
    private val srcCropRect = Rect()

    private val stubBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private var thumbsMeta: ResultVideoThumbsMeta? = null
    private var currentPosition: Float = 0.0f

    var actionCallback: ActionCallback? = null

    /**
     * Keyed by the index of the last thumb of each video range and holding the fraction of that
     * thumb that is used; an index with no entry counts as 1.0, a whole thumb.
     */
    private var reminderParts = SparseArray<Double>()

    init {
        // Each attribute falls back to a dimen resource or a built-in drawable, and the TypedArray
        // is recycled only after both reads.
        context.obtainStyledAttributes(attrs, R.styleable.ThumbnailPickerView).apply {
            imageHeight = DimenAttributeReader.readDimension(
                context,
                R.dimen.thumbnail_picker_image_height,
                this,
                R.styleable.ThumbnailPickerView_thumbnail_picker_image_height
            )
            pointerDrawable =
                getDrawable(R.styleable.ThumbnailPickerView_thumbnail_picker_pointer)
                    ?: resources.getDrawable(R.drawable.ic_thumbnail_picker_pointer, context.theme)
            recycle()
        }
    }

    private fun notifyPositionChanged() {
        // Position maps to time as a fraction of the full view width times the total duration: 250
        // px of 1000 px over 8,000,000 µs gives 2,000 ms. Nothing is reported until setThumbsMeta
        // has set meta.
        val positionSec = thumbsMeta?.run {
            val actualPositionNs =
                (currentPosition / imageAreaWidth).toDouble() * totalDurationMicroSec
            CoreTimeUtils.micro2milli(actualPositionNs.roundToLong())
        } ?: return

        actionCallback?.onPositionChanged(positionSec)
    }

    /**
     * Re-runs the size-derived setup for the current size, which also asks the callback again for
     * a thumb count.
     */
    fun forceInvalidate() {
        onSizeChanged(width, height, width, height)
    }

    override fun onDraw(canvas: Canvas) {

        var reminderOffset = 0
        images.forEachIndexed { i, it ->
            val bitmap = it ?: stubBitmap
            val imageRectLeft = imageWidth * i - reminderOffset
            // A partial last thumb pulls every later thumb left by its unused pixels. With
            // imageWidth 90 and part 0.4, the offset grows by 54, so the next thumb starts 54 px
            // earlier and, being drawn later, covers that unused part.
            reminderOffset += (imageWidth * (1 - (reminderParts[i] ?: 1.0))).roundToInt()
            val imageRectRight = imageRectLeft + imageWidth
            val isVisible = imageRectRight > 0 && imageRectLeft < imageAreaWidth
            if (isVisible) {
                bitmapDestRect.set(
                    imageRectLeft,
                    imageBaseline,
                    imageRectRight,
                    imageBaseline + imageHeight
                )
                // Center-crop the source bitmap to the destination aspect
                val srcHeight = bitmap.height.toDouble()
                val srcWidth = bitmap.width.toDouble()
                val dstHeight = bitmapDestRect.height().toDouble()
                val dstWidth = bitmapDestRect.width().toDouble()
                val scaledHeight = srcHeight * dstWidth / srcWidth
                val scaledWidth = srcWidth * dstHeight / srcHeight
                // Only the axis where the source is relatively larger gets a positive offset. A
                // 1920x1080 source into a 90x160 cell gives scaledWidth ≈ 284.4, offsetX ≈ 656 and
                // offsetY 0, so the crop is x 656..1263 at full height.
                val offsetY = (((scaledHeight - dstHeight) / scaledHeight) * srcHeight / 2)
                    .coerceAtLeast(0.0)
                val offsetX = (((scaledWidth - dstWidth) / scaledWidth) * srcWidth / 2)
                    .coerceAtLeast(0.0)
                srcCropRect.set(
                    offsetX.toInt(), offsetY.toInt(),
                    (srcWidth - offsetX).toInt(), (srcHeight - offsetY).toInt()
                )
                canvas.drawBitmap(bitmap, srcCropRect, bitmapDestRect, bitmapPaint)
            }
        }

        if (isEnabled) {
            val pointerPosition = currentPosition
            // The pointer bounds start at x 0, so translating by currentPosition puts its left
            // edge there.
            canvas.withTranslation(pointerPosition, 0f) {
                pointerDrawable.draw(this)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        imageWidth = (h / DEFAULT_THUMBS_ASPECT).roundToInt().coerceAtLeast(1)
        // An intrinsic width of -1 means the drawable has no size of its own, so it takes one
        // thumb's width; its height always spans the whole view.
        pointerDrawable.setBounds(
            0, 0,
            if (pointerDrawable.intrinsicWidth == -1) imageWidth else pointerDrawable.intrinsicWidth,
            height
        )

        // Clamp limit for currentPosition, so the whole pointer stays inside the view.
        maxPosition = w.toFloat() - pointerDrawable.bounds.width()
        imageAreaWidth = w.toFloat()
        imageBaseline = (h - imageHeight) / 2
        touchPositionOffset = pointerDrawable.bounds.width().toFloat() / 2
        // Rounds w / imageWidth up so a partly visible thumb is also requested: w 1000 and
        // imageWidth 90 give 11, then 12.
        var imagesPerWidth = w / imageWidth
        if (imageWidth * imagesPerWidth < w) {
            imagesPerWidth++
        }
        actionCallback?.onLoadThumbs(imagesPerWidth)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true in both branches, so every touch event is consumed even while disabled.
        if (!isEnabled) {
            return true
        }
        // Centers the pointer under the finger: x 300, no padding and a 20 px pointer give 290,
        // which is then kept in [0, maxPosition].
        currentPosition = (event.x - paddingLeft - touchPositionOffset)
            .coerceAtLeast(0f).coerceAtMost(maxPosition)
        notifyPositionChanged()
        invalidate()
        return true
    }

    fun setThumbs(thumbs: List<Bitmap?>) {
        images = thumbs
        invalidate()
    }

    internal fun setThumbsMeta(meta: ResultVideoThumbsMeta) {
        thumbsMeta = meta
        reminderParts.clear()
        // The fold carries the running thumb count, so ranges of 5 and 3 thumbs store their parts
        // at indices 4 and 7. The map is cleared first so that keys from earlier meta are not
        // kept.
        meta.videoRangesThumbsMeta.fold(0) { acc, itemVideoThumbsMeta ->

            val thumbsLastIdx = acc + itemVideoThumbsMeta.thumbsCount - 1

            reminderParts.put(thumbsLastIdx, itemVideoThumbsMeta.lastThumbRemainderPart)

            acc + itemVideoThumbsMeta.thumbsCount
        }
        invalidate()
    }

    interface ActionCallback {
        fun onLoadThumbs(imagesCountPerScreen: Int)
        fun onPositionChanged(positionMs: Long)
    }
}
