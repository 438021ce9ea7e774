/*
 * Keeps selection state, enabled flag, role and click handler, and in a composable call passes
 * them to SelectableModifier.selectable together with a remembered interaction source and the
 * current indication.
 */
package app.semantics

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

class SelectableComposed(private val selected: Boolean, private val enabled: Boolean, private val role: Role?, private val onClick: () -> Unit) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // remember keeps the same interaction source across recompositions, so press state is not
        // lost.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = LocalIndication.current
        return SelectableModifier.selectable(
            selectable = Modifier,
            selected = selected,
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            role = role,
            onClick = onClick
        )
    }
}
