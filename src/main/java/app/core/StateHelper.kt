/*
 * Maps flash state codes to names, joins two modifiers while skipping the empty one, and opens two
 * composer groups to read the current value.
 */
package app.core

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.CombinedModifier
import ui3.Modifier

object StateHelper {
    @JvmStatic
    fun stateName(code: Int): String {
        // Codes 1 to 4 give UNKNOWN, NONE, READY and FIRED; anything else gives the text "null".
        return when (code) {
            1 -> "UNKNOWN"
            2 -> "NONE"
            3 -> "READY"
            4 -> "FIRED"
            else -> "null"
        }
    }

    @JvmStatic
    fun combineStates(state: Modifier, other: Modifier): Modifier {
        // A second modifier identical to Modifier.Companion adds nothing, so the first is returned
        // unchanged.
        return if (other !== Modifier.Companion) CombinedModifier(state, other) else state
    }

    @JvmStatic
    fun applyAndGet(composer: ComposerImpl, oldGroup: Int, newGroup: Int): Any? {
        // Both groups stay open after this call, so the caller has to end them.
        composer.startGroup(oldGroup)
        composer.startGroup(newGroup)
        return composer.currentValue()
    }
}
