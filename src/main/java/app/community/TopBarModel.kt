/*
 * Holds four top bar button handlers, each defaulting to its own do-nothing singleton, so an unset
 * one does nothing when invoked.
 */
package app.community

data class TopBarModel(
    val onLeftButtonPressed: () -> Unit = EmptyLeftCallback,
    val onRightButtonPressed: () -> Unit = EmptyRightCallback,
    val onSearchButtonPressed: () -> Unit = EmptySearchCallback,
    val onGainButtonPressed: () -> Unit = EmptyGainCallback,
)
