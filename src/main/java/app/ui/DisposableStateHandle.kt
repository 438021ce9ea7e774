/*
 * On disposal, cancels a press that is still pending by emitting the stored Press as a Cancel to
 * the interaction source, if there is one.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class DisposableStateHandle(
    val state: MutableState<PressInteraction.Press?>,
    val onDispose: MutableInteractionSource?
) : DisposableEffectResult {
    override fun dispose() {
        val value = state.value
        if (value != null) {
            onDispose?.tryEmit(PressInteraction.Cancel(value))
            // The state is cleared even when there is no source, so a repeated dispose emits no
            // second Cancel.
            state.value = null
        }
    }
}
