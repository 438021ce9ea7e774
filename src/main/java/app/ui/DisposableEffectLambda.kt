/*
 * Serves as a DisposableEffect body that registers nothing. It only returns a
 * DisposableStateHandle over the same press state and interaction source, so cleanup runs when the
 * effect leaves composition.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class DisposableEffectLambda(
    val state: MutableState<PressInteraction.Press?>,
    val onDispose: MutableInteractionSource?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        DisposableStateHandle(state, onDispose)
}
