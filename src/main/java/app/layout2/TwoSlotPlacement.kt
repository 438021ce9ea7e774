/*
 * Measures and places the two slots of TwoSlotLayout along one axis, with the second slot
 * positioned right after the first. The first slot is measured unbounded along that axis and
 * shifted by the shared state's offset. Its negated size is then passed to state.setOffset, and
 * the offset read back afterwards decides where the second slot goes.
 */
package app.layout2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Serves as the placement block given to layout(), so both measuring and placing happen during
 * placement.
 */
class TwoSlotPlacement(
    private val orientation: Orientation,
    private val measurables: List<Measurable>,
    private val constraints: Constraints,
    private val state: NestedScrollViewState
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            when (orientation) {
                Orientation.Vertical -> {
                    // An unbounded height lets the first slot report its full natural height,
                    // which may be larger than the viewport.
                    val firstConstraints = constraints.copy(maxHeight = Constraints.Infinity)

                    val firstPlaceable = measurables[0].measure(firstConstraints)
                    // The first slot is shifted by the state's offset, converted to whole pixels
                    // through roundToInt.
                    firstPlaceable.place(0, state.offset.roundToInt())
                    // This runs before offsetY is computed, so the second slot uses the offset as
                    // it stands after the state receives the negated height.
                    state.setOffset(-firstPlaceable.height.toFloat())

                    // The second slot keeps the incoming height bound.
                    val secondConstraints = constraints.copy(maxHeight = constraints.maxHeight)

                    val secondPlaceable = measurables[1].measure(secondConstraints)
                    // For example, if the offset now reads -40.6 and the first slot is 100 px
                    // tall, roundToInt gives -41 and the second slot's top edge lands at 59.
                    val offsetY = state.offset.roundToInt() + firstPlaceable.height
                    secondPlaceable.place(0, offsetY)
                }

                // Mirrors the vertical branch on the x axis, using widths instead of heights.
                Orientation.Horizontal -> {
                    val firstConstraints = constraints.copy(maxWidth = Constraints.Infinity)

                    val firstPlaceable = measurables[0].measure(firstConstraints)
                    firstPlaceable.place(state.offset.roundToInt(), 0)
                    state.setOffset(-firstPlaceable.width.toFloat())

                    val secondConstraints = constraints.copy(maxWidth = constraints.maxWidth)

                    val secondPlaceable = measurables[1].measure(secondConstraints)
                    val offsetX = state.offset.roundToInt() + firstPlaceable.width
                    secondPlaceable.place(offsetX, 0)
                }
            }
        }
    }
}
