/*
 * Keeps a vertical offset between maxOffset (zero or below) and 0, and moves it in response to
 * nested scroll events. Drags go through drag, which snaps the Animatable inside a launched
 * coroutine. Flings go through fling, which runs an exponential decay using the sign of the last
 * drag, stored in lastDragDelta. While maxOffset is 0, nothing moves until setOffset lowers the
 * bound.
 */
package app.layout2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.withSign

class NestedScrollViewState(
    val scope: CoroutineScope,
    offset: Float,
    maxOffset: Float,
) {
    private var lastDragDelta = 0f
    private val animatable = Animatable(initialValue = offset)
    val maxOffset = mutableStateOf(maxOffset)

    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            // Upward touch drags are claimed before the child scrolls. Scrolls driven by a fling
            // are not claimed here.
            val consumedAmountY = if (available.y < 0 && source == NestedScrollSource.Drag) {
                drag(available.y)
            } else {
                0f
            }
            return Offset(x = 0f, y = consumedAmountY)
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            // Downward drag that the child left over is claimed after the child has scrolled.
            val consumedAmountY = if (available.y > 0 && source == NestedScrollSource.Drag) {
                drag(available.y)
            } else {
                0f
            }
            return Offset(x = 0f, y = consumedAmountY)
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val consumedAmountY = fling(available.y)
            return Velocity(0f, consumedAmountY)
        }

        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity,
        ): Velocity {
            val consumedAmountY = fling(available.y)
            return Velocity(0f, consumedAmountY)
        }
    }

    fun drag(delta: Float): Float {
        // The whole delta is reported as consumed even when the clamp applies only part of it. For
        // example, with offset -10, maxOffset -100 and delta +30, drag returns 30 but the offset
        // lands at 0.
        return if ((delta < 0 && offset > maxOffset.value) ||
            (delta > 0 && offset < 0)
        ) {
            lastDragDelta = delta
            scope.launch {
                val newOffset = (offset + delta).coerceIn(maxOffset.value, 0f)
                animatable.snapTo(newOffset)
            }
            delta
        } else {
            0f
        }
    }

    internal suspend fun fling(velocity: Float): Float {
        // Fling contents only when the view state value is between min and max
        return if (velocity == 0f || velocity > 0f && offset == 0f) {
            velocity
        } else {
            // The decay takes the sign of the last drag, not its own sign. For example, velocity
            // -800 after a drag of +5 starts the decay at +800.
            val initialVelocity = velocity.withSign(lastDragDelta)
            lastDragDelta = 0f
            if (offset > maxOffset.value && offset <= 0f) {
                val consumed =
                    animatable.animateDecay(
                        initialVelocity,
                        exponentialDecay(),
                    )
                // If the decay ends at 0, all velocity counts as consumed. Otherwise the velocity
                // left at the bound is handed back.
                if (offset == 0f) velocity else velocity - consumed.endState.velocity
            } else {
                0f
            }
        }
    }

    val offset get() = animatable.value

    /**
     * Sets the lower bound, both in maxOffset and in the Animatable's bounds, rather than the
     * current value.
     */
    fun setOffset(offset: Float) {
        maxOffset.value = offset

        animatable.updateBounds(offset, 0f)
    }
}
