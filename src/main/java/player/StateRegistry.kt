/*
 * Exposes the ToggleState singleton as a static composition local default.
 */
package player

import androidx.compose.runtime.staticCompositionLocalOf

object StateRegistry {
    val sharedState = staticCompositionLocalOf { ToggleState }
}
