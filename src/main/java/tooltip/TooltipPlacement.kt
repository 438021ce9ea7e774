package tooltip

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The side of its anchor a tooltip sits on. The bubble is placed so that its tip (the middle of the
 * edge facing the anchor, moved by tipPosition) meets the middle of the anchor's edge (moved by
 * anchorPosition), margin dp away from the anchor.
 */
sealed class TooltipPlacement {

    abstract fun calculatePosition(
        density: Density,
        style: PaddingState,
        tipPosition: TooltipOffset,
        anchorPosition: TooltipOffset,
        margin: Float,
        anchorBounds: IntRect,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset

    /** Before the anchor (left of it left-to-right), the tip on the bubble's end edge. */
    object StartTooltipPlacement : TooltipPlacement() {
        override fun calculatePosition(
            density: Density,
            style: PaddingState,
            tipPosition: TooltipOffset,
            anchorPosition: TooltipOffset,
            margin: Float,
            anchorBounds: IntRect,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset = with(density) {
            val gap = margin.dp.roundToPx()
            val x = if (layoutDirection == LayoutDirection.Ltr) {
                anchorBounds.left - gap - popupContentSize.width
            } else {
                anchorBounds.right + gap
            }
            val y = anchorBounds.center.y + anchorPosition.y.roundToPx() -
                (popupContentSize.height / 2 + tipPosition.y.roundToPx())
            IntOffset(x, y)
        }
    }

    /** Below the anchor, the tip on the bubble's top edge. */
    object Bottom : TooltipPlacement() {
        override fun calculatePosition(
            density: Density,
            style: PaddingState,
            tipPosition: TooltipOffset,
            anchorPosition: TooltipOffset,
            margin: Float,
            anchorBounds: IntRect,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset = with(density) {
            // Shifts along the edge run toward the end, so they are mirrored right-to-left.
            val direction = if (layoutDirection == LayoutDirection.Ltr) 1 else -1
            val x = anchorBounds.center.x + direction * anchorPosition.x.roundToPx() -
                (popupContentSize.width / 2 + direction * tipPosition.x.roundToPx())
            IntOffset(x, anchorBounds.bottom + margin.dp.roundToPx())
        }
    }
}
