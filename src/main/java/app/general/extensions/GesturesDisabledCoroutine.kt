/*
 * Swallows all touch input: from the Initial pass it consumes every pointer change, so later
 * passes and children see them consumed. The loop ends only when the coroutine is cancelled.
 */
package app.general.extensions

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

class GesturesDisabledCoroutine {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach {
                    it.consume()
                }
            }
        }
    }
}
