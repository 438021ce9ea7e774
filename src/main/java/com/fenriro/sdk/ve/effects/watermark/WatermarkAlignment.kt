/*
 * Describes where a watermark sits in the frame and turns that choice into corner coordinates: the
 * four corner variants carry pixel margins from their two nearest edges, Center carries none, and
 * rectParams resolves any of them against the frame and watermark sizes.
 */
package com.fenriro.sdk.ve.effects.watermark

import android.util.Size
import com.fenriro.sdk.core.effects.RectParams

/**
 * Sealed, so the when in rectParams must cover every variant, and adding a variant needs a new
 * branch there.
 */
sealed class WatermarkAlignment {
    /**
     * Pivot point `topLeft`.
     * Pivot margins [marginTopPx] and [marginLeftPx] in pixels.
     */
    class TopLeft(
        val marginTopPx: Float = 0f,
        val marginLeftPx: Float = 0f
    ) : WatermarkAlignment()

    /**
     * Pivot point `topRight`.
     * Pivot margins [marginTopPx] and [marginRightPx] in pixels.
     */
    class TopRight(
        val marginTopPx: Float = 0f,
        val marginRightPx: Float = 0f
    ) : WatermarkAlignment()

    /**
     * Pivot point `bottomLeft`.
     * Pivot margins [marginBottomPx] and [marginLeftPx] in pixels.
     */
    class BottomLeft(
        val marginBottomPx: Float = 0f,
        val marginLeftPx: Float = 0f
    ) : WatermarkAlignment()

    /**
     * Pivot point `bottomRight`.
     * Pivot margins [marginBottomPx] and [marginRightPx] in pixels.
     */
    class BottomRight(
        val marginBottomPx: Float = 0f,
        val marginRightPx: Float = 0f
    ) : WatermarkAlignment()

    /**
     * Watermark is centered in the middle of the video.
     */
    object Center: WatermarkAlignment()

    /**
     * Returns the watermark's four corners as x,y pairs in the order top-left, top-right,
     * bottom-left, bottom-right, in pixels with the origin at the frame's top-left and y growing
     * downward; right and bottom variants measure from the far edges of screenSize, so a watermark
     * larger than the frame, or large margins, yield negative coordinates.
     */
    fun rectParams(screenSize: Size, waterSize: Size): RectParams {
        /**
         * Example: a 1920x1080 frame, a 480x240 watermark and TopRight(16f, 16f) give x from
         * 1920-480-16 = 1424 to 1904 and y from 16 to 256; Center subtracts in Int before dividing
         * by 2f, so an odd difference lands on a half pixel, as 1920 and 481 give a left edge of
         * 719.5.
         */
        return when (this) {
            is TopLeft ->
                RectParams(
                    marginLeftPx,
                    marginTopPx,
                    waterSize.width + marginLeftPx,
                    marginTopPx,
                    marginLeftPx,
                    waterSize.height + marginTopPx,
                    waterSize.width + marginLeftPx,
                    waterSize.height + marginTopPx
                )
            is TopRight ->
                RectParams(
                    screenSize.width - waterSize.width.toFloat() - marginRightPx,
                    marginTopPx,
                    screenSize.width.toFloat() - marginRightPx,
                    marginTopPx,
                    screenSize.width - waterSize.width.toFloat() - marginRightPx,
                    waterSize.height + marginTopPx,
                    screenSize.width - marginRightPx,
                    waterSize.height + marginTopPx
                )
            is BottomLeft ->
                RectParams(
                    marginLeftPx,
                    screenSize.height - waterSize.height.toFloat() - marginBottomPx,
                    marginLeftPx + waterSize.width,
                    screenSize.height - waterSize.height.toFloat() - marginBottomPx,
                    marginLeftPx,
                    screenSize.height - marginBottomPx,
                    marginLeftPx + waterSize.width,
                    screenSize.height - marginBottomPx
                )
            is BottomRight ->
                RectParams(
                    screenSize.width - waterSize.width.toFloat() - marginRightPx,
                    screenSize.height - waterSize.height.toFloat() - marginBottomPx,
                    screenSize.width.toFloat() - marginRightPx,
                    screenSize.height - waterSize.height.toFloat() - marginBottomPx,
                    screenSize.width - waterSize.width.toFloat() - marginRightPx,
                    screenSize.height - marginBottomPx,
                    screenSize.width - marginRightPx,
                    screenSize.height - marginBottomPx
                )
            is Center ->
                RectParams(
                    (screenSize.width - waterSize.width) / 2f,
                    (screenSize.height - waterSize.height) / 2f,
                    screenSize.width - (screenSize.width - waterSize.width) / 2f,
                    (screenSize.height - waterSize.height) / 2f,
                    (screenSize.width - waterSize.width) / 2f,
                    screenSize.height - (screenSize.height - waterSize.height) / 2f,
                    screenSize.width - (screenSize.width - waterSize.width) / 2f,
                    screenSize.height - (screenSize.height - waterSize.height) / 2f
                )
        }
    }
}
