/*
 * Shows each map entry as a header row with its letter, followed by that group's checkable user
 * cards, in the map's iteration order. Entries that are not UserListCardState.Checkable are
 * dropped, so a group with none of them shows only its header.
 */
package app.contacts.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accessory.ItemAccessory
import app.accessory.UserListCard
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * The suggested users under the letter each name starts with, each with a check box that selects
 * it for the connect button.
 */
@Composable
fun ContactsList(
    grouped: Map<String, List<State>>,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        // Header keys carry a "header-" prefix to keep them apart from the user ids used as item
        // keys. The same user id appearing in two groups would give duplicate keys, which
        // LazyColumn rejects.
        grouped.forEach { (letter, users) ->
            item(key = "header-$letter") {
                Text(
                    text = letter,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = LocalEveColors.current.textPrimary,
                    style = LocalTypography.current.subTitle1SemiBold,
                )
            }
            // The checked value and its handler both come from the user's state. Toggling a box
            // changes nothing here until the caller supplies a map with the updated checked value.
            items(users.filterIsInstance<UserListCardState.Checkable>(), key = { it.id }) { user ->
                UserListCard(
                    id = user.id,
                    name = user.name,
                    aliasId = user.aliasId,
                    dateTimeAndRank = user.description,
                    imageUrl = user.imageUrl,
                    onClick = user.onClick,
                    itemAccessory = ItemAccessory.WithCheckBox(user.checked, user.onCheckedChange),
                )
            }
        }
    }
}
