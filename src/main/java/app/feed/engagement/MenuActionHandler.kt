/*
 * Routes menu ids: "remove" only sets the shared removed flag to true, and every other id goes to
 * onMenuItemSelected.
 */
package app.feed.engagement

import androidx.compose.runtime.MutableState

internal class MenuActionHandler(
    private val removedFlag: MutableState<Boolean>,
    private val onMenuItemSelected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(menuId: String) {
        if (menuId == "remove") {
            removedFlag.value = true
        } else {
            onMenuItemSelected(menuId)
        }
    }
}
