/*
 * Lays out two composable slots in one scrollable container that also takes part in nested
 * scrolling, with both driven by a shared NestedScrollViewState. Drags and nested scroll events go
 * to the state, and TwoSlotPlacement positions both slots from the state's offset.
 */
package app.layout2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

@Composable
fun TwoSlotLayout(
    state: NestedScrollViewState,
    orientation: Orientation,
    firstSlot: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    secondSlot: @Composable () -> Unit
) {

    // Each drag delta goes to state.drag, and the Float it returns is what the scrollable reports
    // as consumed.
    val scrollableState = rememberScrollableState { dragAmount -> state.drag(dragAmount) }
    val modifier = modifier
        .scrollable(scrollableState, orientation)
        .nestedScroll(state.nestedScrollConnection)

    // The order matters: TwoSlotPlacement treats measurables[0] as the first slot and
    // measurables[1] as the second, and each Box makes a slot one measurable.
    Layout(
        content = {
            Box {
                firstSlot()
            }
            Box {
                secondSlot()
            }
        },
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // The layout claims the full maximum size, and its children are measured only
                // inside the placement block.
                return layout(
                    constraints.maxWidth,
                    constraints.maxHeight,
                    emptyMap(),
                    TwoSlotPlacement(orientation, measurables, constraints, state)
                )
            }
        },
        modifier = modifier
    )
}

@Composable
fun TwoSlotColumn(
    state: NestedScrollViewState,
    modifier: Modifier = Modifier,
    firstSlot: @Composable () -> Unit = {},
    secondSlot: @Composable () -> Unit = {}
) {
    // Uses vertical orientation, and both slots default to empty content.
    TwoSlotLayout(
        state,
        Orientation.Vertical,
        firstSlot,
        modifier,
        secondSlot
    )
}
