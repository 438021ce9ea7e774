/*
 * Toolbar modes: an empty object, or a data class that holds only a title, empty by default.
 */
package app.toolbar.state

sealed class ToolbarState {
    object EmptyState : ToolbarState()

    data class TitleAndCloseButtonState(
        val title: String = "",
    ) : ToolbarState()
}
