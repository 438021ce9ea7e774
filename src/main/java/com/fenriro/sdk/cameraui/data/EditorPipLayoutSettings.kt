/*
 * Computes where the camera source and the extra source are drawn for four picture-in-picture
 * layouts: side by side, stacked, a floating camera window, and a full-screen source with a small
 * windowed one. Each layout holds mutable state: which side is swapped and which shape or scale
 * action is applied. handleAction changes that state and returns the same instance. The
 * composition getter builds a PiPParamsComposition whose per-source lambdas read that state only
 * when invoked with the draw and image sizes. Each lambda returns a pixel Rect plus an optional
 * clip PathShape, and availableActions hides the applied actions and any excluded ones.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.shapes.PathShape
import android.util.Size
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.PipLayoutAction
import com.fenriro.sdk.cameraui.domain.PipLayoutSettings
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.pip.params.PiPParamsComposition
import com.fenriro.sdk.core.pip.params.PiPParamsSource
import com.fenriro.sdk.core.pip.params.PiPParamsSourceDrawData
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType

/**
 * Equality is defined at the bottom of this class on the two resource ids only.
 */
sealed class EditorPipLayoutSettings(
    @DrawableRes override val iconRes: Int,
    @StringRes override val stringRes: Int
) : PipLayoutSettings {

    /**
     * Puts the camera and the extra source in the left and right cells; isCameraAlignLeft = false
     * starts with the camera on the right.
     */
    class LeftRight(
        isCameraAlignLeft: Boolean = true,
        private val excludeActions: List<EditorPipLayoutAction> = listOf()
    ) : EditorPipLayoutSettings(
        iconRes = R.drawable.ic_pip_layout_left_right,
        stringRes = R.string.pip_mode_left_right,
    ) {
        /**
         * Horizontal swap plus the two scale modes; availableActions subtracts the applied mode
         * and the exclusions from this set.
         */
        private val allAvailableActions = setOf<PipLayoutAction>(
            EditorPipLayoutAction.SwitchHorizontal,
            EditorPipLayoutAction.Original,
            EditorPipLayoutAction.Centered,
        )

        /**
         * True puts the camera in the right cell and the extra source in the left one;
         * SwitchHorizontal toggles it.
         */
        private var isSwitchApplied: Boolean = !isCameraAlignLeft
        /**
         * Scale mode for the extra source: Centered crops to cover its cell, anything else fits;
         * the camera always crops.
         */
        private var appliedRectAction: PipLayoutAction = EditorPipLayoutAction.Centered

        /**
         * Sizes the image to cover (centerCrop) or fit one cell and centres it there. Returns its
         * rounded-out bounds plus a clip rect, in the image's own coordinates, that trims whatever
         * overflows the cell.
         */
        private fun calculateDrawParams(
            drawSize: Size,
            imageSize: Size,
            centerCrop: Boolean,
            alignRight: Boolean
        ): PiPParamsSourceDrawData {
            val drawWidth: Float
            val drawHeight: Float

            val fullHeight = drawSize.height.toFloat()
            val halfWidth = drawSize.width / 2f
            // Works out to drawSize.height / 2, so a cell is half the width by half the height and
            // keeps the screen's aspect ratio; for example, 1080x1920 gives a 540x960 cell.
            val halfHeight = halfWidth / drawSize.width * drawSize.height
            // The choice goes by image orientation alone. A landscape image with crop, or a
            // portrait one with fit, matches the cell height; all others match the cell width. For
            // example, a 1920x1080 image with crop in a 540x960 cell gets drawHeight 960 and
            // drawWidth 960/1080*1920 ≈ 1706.7.
            if (imageSize.width >= imageSize.height && centerCrop ||
                imageSize.width < imageSize.height && !centerCrop) {
                drawWidth = halfHeight / imageSize.height * imageSize.width
                drawHeight = halfHeight
            } else {
                drawWidth = halfWidth
                drawHeight = halfWidth / imageSize.width * imageSize.height
            }

            val rect = RectF(
                0f,
                0f,
                drawWidth,
                drawHeight
            )
            // Centres the image on its cell horizontally and on the full height vertically;
            // multiplying halfWidth by alignRight.intValue() moves it into the right cell. In the
            // example, x = (540-1706.7)/2 ≈ -583.3, or -43.3 on the right, and y = (1920-960)/2 =
            // 480.
            rect.offset((halfWidth - drawWidth) / 2 + alignRight.intValue() * halfWidth, (fullHeight - drawHeight) / 2)

            val fullRect = Rect()
            // roundOut takes the smallest integer Rect that encloses the float rect, so fractional
            // edges grow outward rather than being cut.
            rect.roundOut(fullRect)

            val path = Path().apply {
                // Skips half of any overflow on each axis and spans exactly one cell; in the
                // example, x runs from ≈583.3 to 1123.3 and y from 0 to 960. coerceAtLeast(0f)
                // keeps a fitted image, smaller than the cell, starting at 0.
                addRect(
                    (drawWidth - halfWidth).coerceAtLeast(0f) / 2,
                    (drawHeight - halfHeight).coerceAtLeast(0f) / 2,
                    halfWidth + (drawWidth - halfWidth).coerceAtLeast(0f) / 2,
                    halfHeight + (drawHeight - halfHeight).coerceAtLeast(0f) / 2,
                    Path.Direction.CW
                )
            }
            // The path is given against a standard size of drawWidth x drawHeight, so PathShape
            // scales it to whatever bounds the shape is later drawn in.
            val shape = PathShape(path, drawWidth, drawHeight)
            return PiPParamsSourceDrawData(fullRect, shape)
        }

        /**
         * Removes the applied scale mode, so only the other one is offered, plus anything the
         * caller excluded.
         */
        override val availableActions: Set<PipLayoutAction>
            get() = allAvailableActions - appliedRectAction - excludeActions

        /**
         * The camera always crops and always sits in the cell opposite the extra source; both
         * lambdas read the current state each time they run.
         */
        override val composition: PiPParamsComposition
            get() {
                return PiPParamsComposition(
                    params = listOf(
                        PiPParamsSource(PiPParamsSourceType.CAMERA) { drawSize, imageSize ->
                            calculateDrawParams(
                                drawSize,
                                imageSize,
                                centerCrop = true,
                                alignRight = isSwitchApplied
                            )
                        },
                        PiPParamsSource(PiPParamsSourceType.EXTRA) { drawSize, imageSize ->
                            calculateDrawParams(
                                drawSize,
                                imageSize,
                                centerCrop = appliedRectAction == EditorPipLayoutAction.Centered,
                                alignRight = !isSwitchApplied
                            )
                        }
                    )
                )
            }

        /**
         * SwitchHorizontal toggles the sides, and any other action is stored as the scale mode.
         * Returns this, so the caller keeps the same mutated instance.
         */
        override fun handleAction(action: PipLayoutAction): PipLayoutSettings {
            if (action == EditorPipLayoutAction.SwitchHorizontal) {
                isSwitchApplied = !isSwitchApplied
            } else {
                appliedRectAction = action
            }
            return this
        }
    }

    /**
     * Stacks the camera and the extra source in full-width top and bottom halves; isCameraAlignTop
     * = false starts with the camera at the bottom.
     */
    class TopBottom(
        isCameraAlignTop: Boolean = true,
        private val excludeActions: List<EditorPipLayoutAction> = listOf()
    ) : EditorPipLayoutSettings(
        iconRes = R.drawable.ic_pip_layout_top_bottom,
        stringRes = R.string.pip_mode_top_bottom,
    ) {
        /**
         * Vertical swap plus the two scale modes, filtered by availableActions.
         */
        private val allAvailableActions = setOf<PipLayoutAction>(
            EditorPipLayoutAction.SwitchVertical,
            EditorPipLayoutAction.Original,
            EditorPipLayoutAction.Centered,
        )

        /**
         * True puts the camera in the bottom half and the extra source on top; SwitchVertical
         * toggles it.
         */
        private var isSwitchApplied: Boolean = !isCameraAlignTop
        private var appliedRectAction: PipLayoutAction = EditorPipLayoutAction.Centered

        /**
         * Same cover-or-fit rule as LeftRight, but the cell is the full width by half the height,
         * and alignBottom picks the half.
         */
        private fun calculateDrawParams(
            drawSize: Size,
            imageSize: Size,
            centerCrop: Boolean,
            alignBottom: Boolean
        ): PiPParamsSourceDrawData {
            val drawWidth: Float
            val drawHeight: Float

            val halfHeight = drawSize.height / 2f
            val fullWidth = drawSize.width.toFloat()
            // For example, in a 1080x1920 draw area the cell is 1080x960. A 1920x1080 image with
            // crop gets 960 high by ≈1706.7 wide, and a 1080x1920 image with crop gets 1080 wide
            // by 1920 high.
            if (imageSize.width >= imageSize.height && centerCrop ||
                imageSize.width < imageSize.height && !centerCrop) {
                drawWidth = halfHeight / imageSize.height * imageSize.width
                drawHeight = halfHeight
            } else {
                drawWidth = fullWidth
                drawHeight = fullWidth / imageSize.width * imageSize.height
            }

            val rect = RectF(
                0f,
                0f,
                drawWidth,
                drawHeight
            )
            // Centres on the full width, centres vertically within the top half, and adds
            // halfHeight for the bottom half. For the 1080x1920 image, y = (960-1920)/2 = -480 on
            // top, or 480 at the bottom.
            rect.offset((fullWidth - drawWidth) / 2, halfHeight * alignBottom.intValue() + (halfHeight - drawHeight) / 2)

            val fullRect = Rect()
            rect.roundOut(fullRect)

            val path = Path().apply {
                // Clip in image coordinates trimming the overflow; for the 1080x1920 image it
                // spans x 0 to 1080 and y 480 to 1440.
                addRect(
                    (drawWidth - fullWidth).coerceAtLeast(0f) / 2,
                    (drawHeight - halfHeight).coerceAtLeast(0f) / 2,
                    fullWidth + (drawWidth - fullWidth).coerceAtLeast(0f) / 2,
                    halfHeight + (drawHeight - halfHeight).coerceAtLeast(0f) / 2,
                    Path.Direction.CW
                )
            }
            val shape = PathShape(path, drawWidth, drawHeight)
            return PiPParamsSourceDrawData(fullRect, shape)
        }

        override val availableActions: Set<PipLayoutAction>
            get() = allAvailableActions - appliedRectAction - excludeActions

        override val composition: PiPParamsComposition
            get() {
                return PiPParamsComposition(
                    params = listOf(
                        PiPParamsSource(PiPParamsSourceType.CAMERA) { drawSize, imageSize ->
                            calculateDrawParams(
                                drawSize,
                                imageSize,
                                centerCrop = true,
                                alignBottom = isSwitchApplied
                            )
                        },
                        PiPParamsSource(PiPParamsSourceType.EXTRA) { drawSize, imageSize ->
                            calculateDrawParams(
                                drawSize,
                                imageSize,
                                centerCrop = appliedRectAction == EditorPipLayoutAction.Centered,
                                alignBottom = !isSwitchApplied
                            )
                        }
                    )
                )
            }

        /**
         * SwitchVertical toggles the halves, and any other action becomes the scale mode; returns
         * the same instance.
         */
        override fun handleAction(action: PipLayoutAction): PipLayoutSettings {
            if (action == EditorPipLayoutAction.SwitchVertical) {
                isSwitchApplied = !isSwitchApplied
            } else {
                appliedRectAction = action
            }
            return this
        }
    }

    /**
     * Draws the camera in a window half the draw width wide, near the top or bottom edge, and
     * places the extra source in the space that remains. The offsets and radius are resource
     * dimensions for physicalScreenSize and are rescaled to each drawSize through scaleInSize.
     */
    class Floating(
        context: Context,
        private val physicalScreenSize: Size,
        isCameraAlignTop: Boolean = true,
        private val excludeActions: List<EditorPipLayoutAction> = listOf(),
        private val topOffsetPx: Float = context.resources.getDimension(R.dimen.pip_floating_top_offset),
        private val bottomOffsetPx: Float = context.resources.getDimension(R.dimen.pip_floating_bottom_offset),
        private val centerOffsetPx: Float = context.resources.getDimension(R.dimen.pip_floating_center_offset),
        private val cameraVideoRadiusPx: Float = context.resources.getDimension(R.dimen.pip_floating_camera_radius)
    ) : EditorPipLayoutSettings(
        iconRes = R.drawable.ic_pip_layout_floating,
        stringRes = R.string.pip_mode_floating,
    ) {
        /**
         * Vertical swap and the two window shapes; there are no scale modes in this layout.
         */
        private val allAvailableActions = setOf<PipLayoutAction>(
            EditorPipLayoutAction.SwitchVertical,
            EditorPipLayoutAction.Square,
            EditorPipLayoutAction.Round,
        )

        /**
         * True puts the camera window near the bottom and the extra source above it.
         */
        private var isSwitchApplied: Boolean = !isCameraAlignTop
        /**
         * Round gives the camera window a radius equal to its width, and any other value uses the
         * scaled resource radius.
         */
        private var appliedRectAction: PipLayoutAction = EditorPipLayoutAction.Round

        /**
         * Sizes the camera frame to half the draw width, keeping its aspect ratio, then positions
         * it and clips it to a rounded square of side cameraWidth.
         */
        private fun calculateCameraVideoDrawParams(
            drawSize: Size,
            cameraVideoSize: Size
        ): PiPParamsSourceDrawData {
            // physicalScreenSize is the receiver, so each offset is mapped from physical-screen
            // pixels into drawSize. scaleInSize mutates its PointF, which is why a new one is
            // built for every call.
            val topOffset = physicalScreenSize.scaleInSize(PointF(0F, topOffsetPx), drawSize).y
            val bottomOffset = physicalScreenSize.scaleInSize(PointF(0F, bottomOffsetPx), drawSize).y

            // Only x is used, so the corner radius scales with the width ratio.
            val scale = physicalScreenSize.scaleInSize(
                PointF(cameraVideoRadiusPx, cameraVideoRadiusPx),
                drawSize
            ).x
            val cameraWidth = drawSize.width * MAIN_VIDEO_WIDTH_PERCENT
            val cameraHeight = cameraWidth / cameraVideoSize.width * cameraVideoSize.height
            // The bottom placement subtracts cameraWidth, the side of the visible square, not
            // cameraHeight.
            val cameraRectTop = if (isSwitchApplied) {
                drawSize.height.toFloat() - bottomOffset - cameraWidth
            } else {
                topOffset
            }
            // A radius of at least half the side turns the rounded square into a circle.
            val radius = if (appliedRectAction == EditorPipLayoutAction.Round) cameraWidth else scale

            val fullRect =
                RectF(
                    (drawSize.width - cameraWidth) / 2,
                    cameraRectTop,
                    (drawSize.width - cameraWidth) / 2 + cameraWidth,
                    cameraRectTop + cameraHeight
                )
            // Half the difference between width and height. For a portrait frame it is negative
            // and moves the rect so that its middle square lands at cameraRectTop; for example,
            // 540x960 gives 270-480 = -210, so the square spans cameraRectTop to
            // cameraRectTop+540.
            val square = fullRect.width() / 2F - fullRect.height() / 2F
            fullRect.offset(0f, square)

            val path = Path().apply {
                moveTo(cameraWidth, cameraHeight)
                // Vertical edges are cameraHeight + square and that value minus cameraWidth; in
                // the 540x960 example they are 750 and 210, bounding the middle 540-pixel square
                // of the frame.
                addRoundRect(0f, cameraHeight + square, cameraWidth, cameraHeight + square - cameraWidth, radius, radius, Path.Direction.CW)
            }
            // The standard size is the whole camera frame, so the square clip maps onto the middle
            // of the drawn rect.
            val shape = PathShape(path, cameraWidth, cameraHeight)

            val rect = Rect()
            fullRect.roundOut(rect)

            return PiPParamsSourceDrawData(rect, shape)
        }

        /**
         * Places the extra source in the space not taken by the camera window. A landscape or
         * square source spans the full width at its own aspect ratio. A portrait one takes the
         * leftover height and is centred horizontally.
         */
        private fun calculatePlaybackVideoDrawParams(
            drawSize: Size,
            playbackVideoSize: Size
        ): PiPParamsSourceDrawData {
            val topOffset = physicalScreenSize.scaleInSize(PointF(0F, topOffsetPx), drawSize).y
            val centerOffset =
                physicalScreenSize.scaleInSize(PointF(0F, centerOffsetPx), drawSize).y
            val bottomOffset = physicalScreenSize.scaleInSize(PointF(0F, bottomOffsetPx), drawSize).y
            // Square sources count as horizontal.
            val isPlaybackVideoHorizontal = playbackVideoSize.width >= playbackVideoSize.height
            val playbackHeight = if (isPlaybackVideoHorizontal) {
                drawSize.width.toFloat() / playbackVideoSize.width * playbackVideoSize.height
            } else {
                // The leftover height is the draw height minus the camera square (half the width)
                // and the three scaled offsets; for example, 1920 - 540 - (100+100+50) = 1130.
                drawSize.height - drawSize.width * MAIN_VIDEO_WIDTH_PERCENT -
                        topOffset - bottomOffset - centerOffset
            }

            // When swapped, the source's bottom sits centerOffset above the camera window at the
            // bottom. Otherwise its top sits centerOffset below a camera window that starts at
            // topOffset.
            val playbackVideoRectTop = if (isSwitchApplied) {
                drawSize.height.toFloat() - bottomOffset - centerOffset - drawSize.width * MAIN_VIDEO_WIDTH_PERCENT -
                        playbackHeight
            } else {
                drawSize.width * MAIN_VIDEO_WIDTH_PERCENT + topOffset + centerOffset
            }

            val playbackVideoRect = if (isPlaybackVideoHorizontal) {
                RectF(
                    0f,
                    playbackVideoRectTop,
                    drawSize.width.toFloat(),
                    playbackVideoRectTop + playbackHeight
                )
            } else {
                // Width follows the portrait aspect; for example, a height of 1130 for a 1080x1920
                // source gives 1130/1920*1080 ≈ 635.6.
                val playbackVerticalWidth =
                    playbackHeight / playbackVideoSize.height * playbackVideoSize.width
                RectF(
                    (drawSize.width - playbackVerticalWidth) / 2,
                    playbackVideoRectTop,
                    playbackVerticalWidth + (drawSize.width - playbackVerticalWidth) / 2,
                    playbackVideoRectTop + playbackHeight
                )
            }

            val rect = Rect()
            playbackVideoRect.roundOut(rect)

            // Only the rect is supplied; the shape is null.
            return PiPParamsSourceDrawData(rect, null)
        }

        override val availableActions: Set<PipLayoutAction>
            get() = allAvailableActions - appliedRectAction - excludeActions

        override val composition: PiPParamsComposition
            get() {
                return PiPParamsComposition(
                    params = listOf(
                        PiPParamsSource(PiPParamsSourceType.CAMERA) { drawSize, imageSize ->
                            calculateCameraVideoDrawParams(
                                drawSize,
                                imageSize,
                            )
                        },
                        PiPParamsSource(PiPParamsSourceType.EXTRA) { drawSize, imageSize ->
                            calculatePlaybackVideoDrawParams(
                                drawSize,
                                imageSize
                            )
                        }
                    )
                )
            }

        /**
         * SwitchVertical toggles the placement, and any other action becomes the window shape;
         * returns the same instance.
         */
        override fun handleAction(action: PipLayoutAction): PipLayoutSettings {
            if (action == EditorPipLayoutAction.SwitchVertical) {
                isSwitchApplied = !isSwitchApplied
            } else {
                appliedRectAction = action
            }
            return this
        }

        private companion object {
            const val MAIN_VIDEO_WIDTH_PERCENT = 0.5f // 50% of screen width
        }
    }

    /**
     * Fills the draw area with one source and draws the other in a small rounded or circular
     * window offset from the top and start. isCameraMain = false starts with the extra source in
     * full screen.
     */
    class React(
        context: Context,
        isCameraMain: Boolean = true,
        private val excludeActions: List<EditorPipLayoutAction> = listOf(),
        private val physicalScreenSize: Size,
        private val topOffsetPx: Float = context.resources.getDimension(R.dimen.pip_react_top_offset),
        private val startOffsetPx: Float = context.resources.getDimension(R.dimen.pip_react_start_offset),
        private val videoRadiusPx: Float = context.resources.getDimension(R.dimen.pip_react_video_radius)
        ) : EditorPipLayoutSettings(
        iconRes = R.drawable.ic_pip_layout_react,
        stringRes = R.string.pip_mode_react,
    ) {
        /**
         * Swap, window shape (Square or Round) and full-screen scale (Centered or Original).
         */
        private val allAvailableActions = setOf<PipLayoutAction>(
            EditorPipLayoutAction.SwitchVertical,
            EditorPipLayoutAction.Square,
            EditorPipLayoutAction.Round,
            EditorPipLayoutAction.Centered,
            EditorPipLayoutAction.Original
        )

        /**
         * True puts the extra source in full screen and the camera in the window.
         */
        private var isSwitchApplied: Boolean = !isCameraMain
        /**
         * Window shape; calculateWindowedDrawParams accepts only Round or Square here.
         */
        private var appliedRectAction: PipLayoutAction = EditorPipLayoutAction.Round
        /**
         * Scale mode of the full-screen source: Centered covers the screen, and Original fits
         * inside it.
         */
        private var appliedScaleAction: PipLayoutAction = EditorPipLayoutAction.Centered

        /**
         * Same cover-or-fit rule as the split layouts, applied to the whole draw area, with a clip
         * to the visible area.
         */
        private fun calculateFullScreenSourceDrawParams(
            drawSize: Size,
            imageSize: Size
        ): PiPParamsSourceDrawData {
            val drawWidth: Float
            val drawHeight: Float

            val fullHeight = drawSize.height.toFloat()
            val fullWidth = drawSize.width.toFloat()
            // For example, in 1080x1920 a 1920x1080 source under Centered gets 3413.3x1920 and is
            // shifted to x ≈ -1166.7. Under Original it gets 1080x607.5 at y = 656.25.
            if (imageSize.width >= imageSize.height && appliedScaleAction == EditorPipLayoutAction.Centered ||
                imageSize.width < imageSize.height && appliedScaleAction == EditorPipLayoutAction.Original) {
                drawWidth = fullHeight / imageSize.height * imageSize.width
                drawHeight = fullHeight
            } else {
                drawWidth = fullWidth
                drawHeight = fullWidth / imageSize.width * imageSize.height
            }

            val rect = RectF(
                0f,
                0f,
                drawWidth,
                drawHeight
            )
            rect.offset((fullWidth - drawWidth) / 2, (fullHeight - drawHeight) / 2)

            val fullRect = Rect()
            rect.roundOut(fullRect)

            val path = Path().apply {
                addRect(
                    (drawWidth - fullWidth).coerceAtLeast(0f) / 2,
                    (drawHeight - fullHeight).coerceAtLeast(0f) / 2,
                    fullWidth + (drawWidth - fullWidth).coerceAtLeast(0f) / 2,
                    fullHeight + (drawHeight - fullHeight).coerceAtLeast(0f) / 2,
                    Path.Direction.CW
                )
            }
            val shape = PathShape(path, drawWidth, drawHeight)
            return PiPParamsSourceDrawData(fullRect, shape)
        }

        /**
         * Fits the source into a box 40% of the draw width by 30% of the draw height, keeping its
         * aspect ratio, and rounds the corners by the scaled resource radius.
         */
        private fun calculateWindowedSquareDrawParams(
            drawSize: Size,
            playbackVideoSize: Size
        ): PiPParamsSourceDrawData {
            val scale = physicalScreenSize.scaleInSize(
                PointF(videoRadiusPx, videoRadiusPx),
                drawSize
            )
            var radius = scale.x
            var playbackWidth = drawSize.width * PLAYBACK_VIDEO_CIRCLE_SIZE_PERCENT
            var playbackHeight = drawSize.height * PLAYBACK_VIDEO_MAX_HEIGHT_PERCENT
            // A source wider than the box's ratio takes the box width, and a narrower one takes
            // the box height. For example, in 1080x1920 the box is 432x576 (ratio 0.75), and a
            // 1920x1080 source (ratio ≈1.78) becomes 432x243.
            val playbackVideoRect = if (playbackVideoSize.width.toDouble() / playbackVideoSize.height >=
                playbackWidth / playbackHeight
            ) {
                radius = scale.x
                playbackHeight = playbackWidth / playbackVideoSize.width * playbackVideoSize.height
                RectF(0F, 0F, playbackWidth, playbackHeight)
            } else {
                radius = scale.y
                playbackWidth = playbackHeight / playbackVideoSize.height * playbackVideoSize.width
                RectF(0F, 0F, playbackWidth, playbackHeight)
            }

            val offset = physicalScreenSize.scaleInSize(
                PointF(startOffsetPx, topOffsetPx),
                drawSize
            )
            // Finds the start edge of an area with the physical screen's aspect ratio, at the draw
            // height and centred in drawSize, then adds the start offset. For example, with a
            // 1080x1920 draw area and a 1080x2340 physical screen, 540 - 1920/2340*1080/2 ≈ 96.9.
            val playbackOffsetX = drawSize.width / 2F - drawSize.height.toFloat() / physicalScreenSize.height * physicalScreenSize.width / 2F + offset.x
            playbackVideoRect.offset(playbackOffsetX, offset.y)

            val path = Path().apply {
                addRoundRect(0f, 0f, playbackWidth, playbackHeight, radius, radius, Path.Direction.CW)
            }
            val rect = Rect()
            playbackVideoRect.roundOut(rect)

            val shape = PathShape(path, playbackWidth, playbackHeight)
            return PiPParamsSourceDrawData(rect, shape)
        }

        /**
         * Scales the source so its shorter side is 40% of the draw width, then clips a circle of
         * that diameter from its middle.
         */
        private fun calculateWindowedCircleDrawParams(
            drawSize: Size,
            playbackVideoSize: Size
        ): PiPParamsSourceDrawData {
            var playbackWidth = drawSize.width * PLAYBACK_VIDEO_CIRCLE_SIZE_PERCENT
            var playbackHeight = playbackWidth
            // For example, with a draw width of 1080 the diameter is 432, so a 1920x1080 source
            // becomes 768x432.
            if (playbackVideoSize.width >= playbackVideoSize.height) {
                playbackWidth = playbackHeight / playbackVideoSize.height * playbackVideoSize.width
            } else {
                playbackHeight = playbackWidth / playbackVideoSize.width * playbackVideoSize.height
            }

            val xOffset: Float
            val yOffset: Float
            // The offset is half the excess along the longer side; in the example, 384 - 216 = 168
            // on x.
            if (playbackWidth >= playbackHeight) {
                xOffset = playbackWidth / 2 - playbackHeight / 2
                yOffset = 0f
            } else {
                yOffset = playbackHeight / 2 - playbackWidth / 2
                xOffset = 0f
            }

            val playbackVideoRect = RectF(
                0f,
                0f,
                playbackWidth,
                playbackHeight
            )
            val offset = physicalScreenSize.scaleInSize(
                PointF(startOffsetPx, topOffsetPx),
                drawSize
            )

            val playbackOffsetX =
                drawSize.width / 2F - drawSize.height.toFloat() / physicalScreenSize.height * physicalScreenSize.width / 2F + offset.x - xOffset
            // Subtracting the offsets places the circle, rather than the image edge, at the start
            // and top offsets.
            playbackVideoRect.offset(playbackOffsetX, offset.y - yOffset)

            val path = Path().apply {
                // The radius is playbackHeight, which is at least half of each side of the square
                // clip, so the clip is a circle.
                addRoundRect(
                    xOffset, yOffset,
                    playbackWidth - xOffset, playbackHeight - yOffset,
                    playbackHeight, playbackHeight,
                    Path.Direction.CW
                )
            }
            val shape = PathShape(path, playbackWidth, playbackHeight)
            val rect = Rect()
            playbackVideoRect.roundOut(rect)
            return PiPParamsSourceDrawData(rect, shape)
        }

        private fun calculateWindowedDrawParams(
            drawSize: Size,
            imageSize: Size
        ): PiPParamsSourceDrawData {
            // Any rect action other than Round or Square throws IllegalArgumentException, and it
            // does so when the windowed lambda runs, not when the composition is built.
            return when (appliedRectAction) {
                EditorPipLayoutAction.Round -> {
                    calculateWindowedCircleDrawParams(drawSize, imageSize)
                }
                EditorPipLayoutAction.Square -> {
                    calculateWindowedSquareDrawParams(drawSize, imageSize)
                }
                else -> {
                    throw IllegalArgumentException("Not supported mode")
                }
            }
        }

        /**
         * Removes both applied actions, so only the other shape and the other scale mode stay on
         * offer.
         */
        override val availableActions: Set<PipLayoutAction>
            get() = allAvailableActions - appliedRectAction - appliedScaleAction - excludeActions

        override val composition: PiPParamsComposition
            get() {
                // The swap decides which source type gets the full-screen lambda and which gets
                // the window.
                val (fullScreenId, inWindowId) = if (isSwitchApplied) {
                    PiPParamsSourceType.EXTRA to PiPParamsSourceType.CAMERA
                } else {
                    PiPParamsSourceType.CAMERA to PiPParamsSourceType.EXTRA
                }

                return PiPParamsComposition(
                    params = listOf(
                        PiPParamsSource(fullScreenId) { drawSize, imageSize ->
                            calculateFullScreenSourceDrawParams(
                                drawSize,
                                imageSize
                            )
                        },
                        PiPParamsSource(inWindowId) { drawSize, imageSize ->
                            calculateWindowedDrawParams(
                                drawSize,
                                imageSize,
                            )
                        }
                    )
                )
            }

        /**
         * Centered and Original set the full-screen scale, SwitchVertical swaps the sources, and
         * any other action becomes the window shape.
         */
        override fun handleAction(action: PipLayoutAction): PipLayoutSettings {
            when (action) {
                EditorPipLayoutAction.SwitchVertical -> {
                    isSwitchApplied = !isSwitchApplied
                }
                EditorPipLayoutAction.Centered -> {
                    appliedScaleAction = action
                }
                EditorPipLayoutAction.Original -> {
                    appliedScaleAction = action
                }
                else -> {
                    appliedRectAction = action
                }
            }
            return this
        }

        private companion object {
            /**
             * Used both as the circle diameter and as the square box width, as a fraction of the
             * draw width.
             */
            const val PLAYBACK_VIDEO_CIRCLE_SIZE_PERCENT = 0.4F
            /**
             * Height limit of the square-window box, as a fraction of the draw height.
             */
            const val PLAYBACK_VIDEO_MAX_HEIGHT_PERCENT = 0.3F
            const val PLAYBACK_VIDEO_MAX_WIDTH_PERCENT = 0.4F
        }
    }

    /**
     * Compares only the icon and string ids, so swap, shape and scale state are ignored: a swapped
     * and an unswapped LeftRight compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorPipLayoutSettings) return false

        if (iconRes != other.iconRes) return false
        if (stringRes != other.stringRes) return false

        return true
    }

    /**
     * Hashes the same two ids as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = iconRes
        result = 31 * result + stringRes
        return result
    }
}

/**
 * Maps a point from the receiver's coordinates into dst by the ratio on each axis; for example, x
 * = 100 on a 1080-wide receiver becomes 50 in a 540-wide dst. It mutates and returns the given
 * PointF. A zero receiver dimension yields infinite or NaN values.
 */
internal fun Size.scaleInSize(value: PointF, dst: Size): PointF {
    value.set(value.x * dst.width / width, value.y * dst.height / height)
    return value
}
