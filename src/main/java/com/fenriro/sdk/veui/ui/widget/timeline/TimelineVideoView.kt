/*
 * Draws a horizontally scrolled strip of video thumbnails inside a rounded shape filled with a
 * background color. onSizeChanged derives one thumbnail slot's width from the view height and the
 * callback's aspect, and rebuilds the rounded clip path. onDraw then lays thumbnails side by side,
 * shifted left by offset, crops each bitmap around its center to the slot's proportions and
 * rotates it by thumbsRotation. imageRect, srcCropRect, srcCropRectF and bitmapDestRect are
 * scratch state that later steps overwrite, so the helpers must run in the order onDraw calls
 * them.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.ext.toPx
import kotlin.math.max
import kotlin.math.roundToInt

class TimelineVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        private const val TAG = "TimelineVideoView"
        private const val HORIZONTAL_PADDING_DP = 1
    }

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val bitmapDestRect = RectF()
    private val srcCropRectF = RectF()
    private val srcCropRect = Rect()
    private val rectTransformationMatrix = Matrix()
    private val imageRect = RectF()
    private val cornersPath = Path()

    /**
     * Horizontal scroll position in pixels: thumbnail i starts at i times the scaled slot width
     * minus this value. Setting it does not call invalidate.
     */
    var offset: Double = 0.0

    /**
     * Unscaled slot width, set only in onSizeChanged, so it stays 0 until the first layout.
     */
    private var imageWidth: Int = 0

    private val imageHeight: Int
        get() = height

    var actionCallback: ActionCallback? = null

    /**
     * Setting this rebuilds imageRect, so its width and height match the new angle before the next
     * draw.
     */
    var thumbsRotation: Rotation = Rotation.ROTATION_0
        set(value) {
            field = value
            updateImageRect(value)
            invalidate()
        }

    private var images: List<Bitmap> = listOf()

    var cornerRadius: Float = 0f
        set(value) {
            // The path is built from the current width and height, so a radius set before the
            // first layout is rebuilt again in onSizeChanged.
            field = value
            cornersPath.reset()
            cornersPath.addRoundRect(
                HORIZONTAL_PADDING_DP.toPx, 0f,
                (width - HORIZONTAL_PADDING_DP.toPx), height.toFloat(),
                value, value, Path.Direction.CW
            )
            invalidate()
        }

    /**
     * Scales the width of each thumbnail on the timeline.
     */
    var imageScaleFactor: Double = 1.0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    var bgColor: Int = Color.WHITE
        set(value) {
            if (field == value) {
                return
            }
            field = value
            bgPaint.color = value
            invalidate()
        }

    private val bgPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    // Drawn when no thumbnail is available
    private val stubBitmap : Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    fun setThumbs(thumbs: List<Bitmap>) {
        images = thumbs
        invalidate()
    }

    /**
     * Runs inside the per-thumbnail save block. It clips to the slot, rotates around the slot
     * center, then scales so the rotated content covers the slot. The scale uses the unscaled
     * imageWidth field, not onDraw's scaled local.
     */
    private fun applyTransformations(canvas: Canvas) {
        val centerX = bitmapDestRect.centerX()
        val centerY = bitmapDestRect.centerY()
        canvas.clipRect(bitmapDestRect)
        canvas.rotate(thumbsRotation.angle.toFloat(), centerX, centerY)
        // With a slot 100 wide and 80 high at 90 degrees, imageRect is 80 by 100, so both factors
        // are 1.25. At 0 degrees both factors are 1.
        canvas.scale(imageWidth / imageRect.width(), imageRect.height() / imageHeight, centerX, centerY)
    }

    private fun rotate(rect: RectF, degrees: Int) {
        rectTransformationMatrix.setRotate(degrees.toFloat(), rect.centerX(), rect.centerY())
        rectTransformationMatrix.mapRect(rect)
    }

    /**
     * For 90 and 270 degrees, the width and height are swapped because the content is turned on
     * its side.
     */
    private fun updateImageRect(rotation: Rotation) {
        if (rotation.angle % 180 == 0) {
            imageRect.set(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
        } else {
            imageRect.set(0f, 0f, imageHeight.toFloat(), imageWidth.toFloat())
        }
    }

    /** Main part of keeping aspect ratio of the image */
    private fun updateSrcCropRect(bitmap: Bitmap) {
        // Width of the bitmap scaled to the image height
        val newWidthForFixedHeight = bitmap.width.toDouble() * imageHeight.toDouble() / bitmap.height.toDouble()
        // Height of the bitmap scaled to the image width
        val newHeightForFixedWidth = bitmap.height.toDouble() * imageWidth.toDouble() / bitmap.width.toDouble()

        // Offset of the bitmap top border to keep it in the center of the original bitmap
        val topOffset =
            ((newHeightForFixedWidth - imageHeight) / newHeightForFixedWidth * bitmap.height / 2f)
                .takeIf { it >= 0 } ?: 0.0

        // Offset of the bitmap side border to keep it in the center of the original bitmap
        val sideOffset =
            ((newWidthForFixedHeight - imageWidth) / newWidthForFixedHeight * bitmap.width / 2f)
                .takeIf { it >= 0 } ?: 0.0

        // Example: a 200 by 100 bitmap in a 100 by 80 slot gives 160 and 50. The negative top
        // offset becomes 0, and the side offset is 60/160*200/2 = 37.5, so the crop is
        // 37,0,162,100. That is 125 by 100, which is the slot's 1.25 ratio.
        srcCropRect.set(
            /* left = */ (sideOffset).toInt(),
            /* top = */ (topOffset).toInt(),
            /* right = */ (bitmap.width - sideOffset).toInt(),
            /* bottom = */ (bitmap.height - topOffset).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {

        // Clipping first keeps the background and every thumbnail inside the rounded, horizontally
        // inset shape.
        canvas.clipPath(cornersPath)
        canvas.drawPath(cornersPath, bgPaint)

        val imageWidth = imageWidth * imageScaleFactor
        val top = 0f
        val offset = this.offset
        // Example: slot 100 with imageScaleFactor 1.5 gives 150. An offset of 400 gives 2 whole
        // slots and dx 100, so thumbnail 2 spans -100 to 50 on screen.
        val widthsCountFromOffset = (offset / imageWidth).toInt()
        val dx = offset - widthsCountFromOffset * imageWidth
        canvas.translate(-dx.toFloat(), top)
        // One slot before the first partly visible slot is also drawn. The loop then runs to the
        // end of the list with no right-hand bound.
        val startIndex = max(0, widthsCountFromOffset - 1)
        for (i in startIndex until images.size) {
            val left = (i - widthsCountFromOffset) * imageWidth
            bitmapDestRect.set(
                left.toFloat(),
                top,
                (left + imageWidth).toFloat(),
                (top + imageHeight)
            )
            // Restoring after each thumbnail undoes its clip, rotation and scale, so every slot
            // starts from the shared translation.
            val saveCount = canvas.save()
            try {
                // Fall back to the last thumbnail or the stub bitmap when a thumbnail is missing
                val bitmap = images[i] ?: images.lastOrNull() ?: stubBitmap
                updateSrcCropRect(bitmap)
                applyTransformations(canvas)
                // Rotating the destination and crop rects around their own centers swaps their
                // extents for 90 and 270 degrees. This matches the rotated canvas.
                rotate(bitmapDestRect, thumbsRotation.angle)
                srcCropRectF.set(srcCropRect)
                rotate(srcCropRectF, thumbsRotation.angle)
                // roundOut takes the smallest integer rect that contains the rotated float crop,
                // so fractional edges widen the crop.
                srcCropRectF.roundOut(srcCropRect)
                canvas.drawBitmap(bitmap, srcCropRect, bitmapDestRect, bitmapPaint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: height 80 with no callback gives 80 * 1.25 = 100. Aspect is read only here, so
        // a callback set later takes effect on the next size change.
        imageWidth = actionCallback
            ?.aspect
            ?.let { (h * it).roundToInt() }
            ?: (h * 1.25f).roundToInt()
        updateImageRect(thumbsRotation)

        cornersPath.reset()
        cornersPath.addRoundRect(
            /* left = */ HORIZONTAL_PADDING_DP.toPx,
            /* top = */ 0f,
            /* right = */ (width - HORIZONTAL_PADDING_DP.toPx),
            /* bottom = */ height.toFloat(),
            /* rx = */ cornerRadius,
            /* ry = */ cornerRadius,
            /* dir = */ Path.Direction.CW
        )
    }

    /**
     * Supplies the slot width-to-height ratio that onSizeChanged multiplies by the view height.
     */
    interface ActionCallback {
        val aspect: Float
    }
}
