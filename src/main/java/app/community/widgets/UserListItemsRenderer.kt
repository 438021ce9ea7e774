/*
 * Renders user list entries by index as contact rows with a checkbox. The checked state is read
 * from the selector. Checkbox changes go through UserListToggleAction, which also writes the
 * toggle time into the shared state.
 */
package app.community.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState

class UserListItemsRenderer(
    private val items: List<UserListCardState>,
    private val selector: (String) -> Boolean,
    private val state: MutableState<Long>,
) {

    @Composable
    fun LazyItemScope.RenderItem(index: Int) {
        // Only Checkable entries produce a row, and any other state subtype renders nothing.
        when (val item = items[index]) {
            is UserListCardState.Checkable -> {
                ContactItem(
                    id = item.id,
                    name = item.name,
                    aliasId = item.aliasId,
                    description = item.description,
                    imageUrl = item.imageUrl,
                    onClick = item.onClick,
                    type = ItemAccessory.WithCheckBox(
                        checked = selector(item.id),
                        onCheckedChange = UserListToggleAction(item, state),
                    ),
                    index = -1,
                )
            }
        }
    }
}
