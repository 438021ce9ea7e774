package tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider

/** Where the bubble sits relative to the content it points at. */
enum class TooltipPosition { Top, Bottom }

/** A shift of the bubble (offset) or of its tip (tipOffset) from the anchored place. */
interface TooltipOffsetSpec {
    val x: Dp
    val y: Dp
}

data class TooltipOffset(override val x: Dp = 0.dp, override val y: Dp = 0.dp) : TooltipOffsetSpec {
    companion object {
        /** A shift of value dp along whichever edge the tooltip's placement uses. */
        fun offsetDp(value: Float) = TooltipOffset(value.dp, value.dp)
    }
}

/**
 * Draws content and, while isTooltipVisible, the tooltip bubble in a popup anchored above (Top) or
 * below (Bottom) it, moved by offset and tipOffset; where the window has no room on that side, on the other.
 */
@Composable
fun Tooltip(
    isTooltipVisible: Boolean,
    tooltipPosition: TooltipPosition,
    tooltip: @Composable () -> Unit,
    offset: TooltipOffsetSpec,
    tipOffset: TooltipOffsetSpec,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier) {
        content()
        if (isTooltipVisible) {
            val shift = with(LocalDensity.current) {
                IntOffset((offset.x + tipOffset.x).roundToPx(), (offset.y + tipOffset.y).roundToPx())
            }
            Popup(popupPositionProvider = BubblePosition(tooltipPosition, shift)) {
                Surface(shape = RoundedCornerShape(8.dp), color = Color.White, elevation = 4.dp) {
                    Box(Modifier.padding(8.dp)) { tooltip() }
                }
            }
        }
    }
}

/** The bubble centred on the anchor and kept inside the window, its bottom at the anchor's top (Top) or its top at the anchor's bottom. */
private class BubblePosition(val position: TooltipPosition, val shift: IntOffset) : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
        val above = anchorBounds.top - popupContentSize.height + shift.y
        val below = anchorBounds.bottom + shift.y
        val fitsAbove = above >= 0
        val fitsBelow = below + popupContentSize.height <= windowSize.height
        val y = if (position == TooltipPosition.Top && fitsAbove || position == TooltipPosition.Bottom && !fitsBelow) above else below
        val x = anchorBounds.center.x - popupContentSize.width / 2 + shift.x
        return IntOffset(x.coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width)), y)
    }
}
