/*
 * Menu callback that handles the "remove" id itself by setting the removed flag and forwards every
 * other id to onMenuAction.
 */
package app.feedpost.video

import androidx.compose.runtime.MutableState

class MenuActionHandler(
    val removed: MutableState<Boolean>,
    val onMenuAction: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(menuId: String) {
        if (menuId == "remove") {
            removed.value = true
        } else {
            onMenuAction(menuId)
        }
    }
}
