/*
 * Semantics block marking a node as a selectable group; the companion holds one shared instance.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.SemanticsProperties

class SemanticsSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The value is Unit because the property's presence is the marker.
        val key = SemanticsProperties.SelectableGroup
        semantics.set(key, Unit)
    }

    companion object {
        @JvmField
        val instance = SemanticsSetter()
    }
}
