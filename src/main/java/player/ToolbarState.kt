/*
 * Holds toolbar UI state: open, scale, hovered and selected are observable Compose state, while
 * expanded and pinned are fixed at construction.
 */
package player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ToolbarState(

    open: Boolean = false,
    scale: Float = 1.0f,
    val expanded: Boolean = true,
    hovered: Boolean = true,
    selected: Boolean = false,
    val pinned: Boolean = true,
) {
    var open by mutableStateOf(open)
    var scale by mutableStateOf(scale)
    var hovered by mutableStateOf(hovered)
    var selected by mutableStateOf(selected)

    /**
     * Builds a new instance from the current values plus overrides; because expanded and pinned
     * are vals, changing either one needs a new instance like this.
     */
    fun copy(
        open: Boolean = this.open,
        scale: Float = this.scale,
        expanded: Boolean = this.expanded,
        hovered: Boolean = this.hovered,
        selected: Boolean = this.selected,
        pinned: Boolean = this.pinned,
    ): ToolbarState = ToolbarState(open, scale, expanded, hovered, selected, pinned)

    companion object {
        // Uses the same values as the constructor defaults.
        val DEFAULT = ToolbarState(
            open = false,
            scale = 1.0f,
            expanded = true,
            hovered = true,
            selected = false,
            pinned = true)
    }
}
