/*
 * Adapts a Releasable to DisposableEffectResult, so disposing releases it.
 */
package player

import androidx.compose.runtime.DisposableEffectResult
import resources.Releasable

class ReleasableHandle(
    val handle: Releasable
) : DisposableEffectResult {
    override fun dispose() {
        handle.release()
    }
}
