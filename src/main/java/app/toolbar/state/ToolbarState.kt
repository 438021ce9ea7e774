package app.toolbar.state

/**
 * The toolbar shows either nothing or a title with a close button.
 */
sealed class ToolbarState {
    object EmptyState2 : ToolbarState()

    data class WithTitleAndCloseButton(
        val title: String = "",
    ) : ToolbarState()
}
