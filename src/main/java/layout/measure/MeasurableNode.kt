/*
 * Base node that receives pointer events with their dispatch pass and a size, and that can be
 * cancelled. It reports its size through Timestamp, taken from an optional attached clock, which
 * is a LayoutCoordinates.
 */
package layout.measure

import androidx.compose.ui.layout.LayoutCoordinates as Clock
import androidx.compose.ui.input.pointer.PointerEvent as PointerEventType
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.input.pointer.PointerEventPass

abstract class MeasurableNode {
    var clock: Clock? = null

    abstract fun onEvent(
        type: PointerEventType,
        pass: PointerEventPass,
        bounds: IntSize
    )

    abstract fun cancel()

    // Zero until a clock is attached
    val Timestamp: IntSize
        get() = clock?.size ?: IntSize.Zero

}
