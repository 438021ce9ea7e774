/*
 * Lets a TooltipPlacement act as a Compose PopupPositionProvider: the stored density, padding,
 * offsets and offsetDp are passed to it with the popup's anchor data, and its offset is returned
 * unchanged.
 */
package tooltip

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class DropdownPositionProvider(
    val density: Density,
    private val state: TooltipPlacement,
    val offsetX: PaddingState,
    val offsetY: TooltipOffset,
    val shape: TooltipOffset,
    val offsetDp: Float
) : PopupPositionProvider {
    /**
     * windowSize is not forwarded, so the placement sees only anchor bounds, layout direction and
     * popup content size.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset = state.calculatePosition(
        density,
        offsetX,
        offsetY,
        shape,
        offsetDp,
        anchorBounds,
        layoutDirection,
        popupContentSize
    )

}
