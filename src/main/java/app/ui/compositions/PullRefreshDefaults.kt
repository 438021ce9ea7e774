/*
 * Provides a composition local whose default is mutable state holding a default-constructed
 * TooltipPayload.
 */
package app.ui.compositions

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import app.ui.model.TooltipPayload

object PullRefreshDefaults {
    val defaultConfig = compositionLocalOf { mutableStateOf(TooltipPayload()) }
}
