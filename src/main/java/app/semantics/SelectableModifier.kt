/*
 * Combines click handling with a selected-state semantics flag in one modifier chained after the
 * given one.
 */
package app.semantics

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

object SelectableModifier {
    fun selectable(selectable: Modifier, selected: Boolean, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, role: Role?, onClick: () -> Unit): Modifier {
        // mergeDescendants = false keeps children's semantics separate; the selected flag holds
        // the value passed at this call.
        return selectable.then(Modifier.clickable(interactionSource, indication, enabled, null, role, onClick = onClick).semantics(mergeDescendants = false) { this.selected = selected })
    }
}
