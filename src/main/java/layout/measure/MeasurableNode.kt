package layout.measure

import layout.clock.Clock
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Subclasses handle pointer events and cancellation; clock may stay null.
 */
abstract class MeasurableNode {
    var clock: Clock? = null

    abstract fun onEvent(
        type: PointerEventType,
        pass: PointerEventPass,
        bounds: Long
    )

    abstract fun cancel()

    // Zero until a clock is attached
    val Timestamp: Long
        get() = clock?.Timestamp ?: 0L

}
