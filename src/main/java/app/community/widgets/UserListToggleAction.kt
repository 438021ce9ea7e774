/*
 * Checkbox callback that toggles a checkable user entry, stamps the current time into the shared
 * state, then forwards the new value.
 */
package app.community.widgets

import androidx.compose.runtime.MutableState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState

class UserListToggleAction(
    private val state: UserListCardState,
    private val lastToggleTime: MutableState<Long>,
) : (Boolean) -> Unit {

    override operator fun invoke(value: Boolean) {
        (state as UserListCardState.Checkable).run {
            toggleChecked()
            lastToggleTime.value = System.currentTimeMillis()
            onCheckedChange(value)
        }
    }
}
