package tooltip

import u3.x_2

class DropdownPositionProvider(
    val density: r3.b_2,
    private val state: TooltipPlacement,
    val offsetX: PaddingState,
    val offsetY: TooltipOffset,
    val shape: TooltipOffset,
    val offsetDp: Float
) : x_2 {
    /**
     * windowSize is not forwarded, so the result depends only on the anchor bounds, layout
     * direction, content size and captured values.
     */
    override fun a(
        anchorBounds: r3.h_2,
        windowSize: Long,
        layoutDirection: r3.j_2,
        popupContentSize: Long
    ): Long = state.calculatePosition(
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
