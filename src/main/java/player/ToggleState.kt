/*
 * Holds global Compose snapshot state, so a write recomposes whatever reads text, enabled or
 * visible.
 */
package player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ToggleState{
    var text by mutableStateOf("")
    var enabled by mutableStateOf(true)
    var visible by mutableStateOf(true)
}
