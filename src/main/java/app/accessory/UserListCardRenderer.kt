/*
 * Maps list item states onto the shared UserListCard layout, and each state variant decides which
 * trailing accessory the card shows. Every branch copies the same identity fields, uses
 * joinedDateTime as the date line and passes menuIcon through unchanged. The Checkable overload
 * keeps its own observed check state.
 */
package app.accessory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State

/**
 * The else branch returns Unit, so any State that is not one of the six UserListCardState variants
 * below draws nothing.
 */
@Composable
internal fun UserListCard(item: State, menuIcon: Int = -1) {
    when (item) {
        is UserListCardState.Joined -> {
            // Joined, JoinedConnected and Connect are the only branches that pass isMyProfile. A
            // joined member gets a menu accessory wired to onMenuClick.
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = ItemAccessory.WithMenu(item.onMenuClick),
                menuIcon = menuIcon,
                roleText = item.role,
                isMyProfile = item.isMyProfile,
                shouldWeDisplayMutualFriendsText = item.displayMutualFriendsCount,
                mutualFriendsCount = item.mutualFriendsCount
            )
        }
        is UserListCardState.JoinedConnected -> {
            // A connected member gets a button that carries only the disconnect handler.
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = ItemAccessory.WithButton(
                    onDisconnectClick = item.onDisconnectClick
                ),
                menuIcon = menuIcon,
                roleText = item.role,
                isMyProfile = item.isMyProfile,
                shouldWeDisplayMutualFriendsText = item.displayMutualFriendsCount,
                mutualFriendsCount = item.mutualFriendsCount
            )
        }
        is UserListCardState.Owner -> {
            // Owner gets WithButton with no callbacks. It also leaves out isMyProfile and the
            // mutual-friends fields, so the card's defaults apply to them.
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = ItemAccessory.WithButton(),
                menuIcon = menuIcon,
                roleText = item.role
            )
        }
        is UserListCardState.Connect -> {
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = if (item.isPrivateProfile) {
                    // A private profile gets no accessory, so no connect action is offered. Any
                    // other profile gets a button wired to onConnectClick.
                    ItemAccessory.NoneAccessory
                } else {
                    ItemAccessory.WithButton(onConnectClick = item.onConnectClick)
                },
                menuIcon = menuIcon,
                roleText = item.role,
                isMyProfile = item.isMyProfile,
                shouldWeDisplayMutualFriendsText = item.displayMutualFriendsCount,
                mutualFriendsCount = item.mutualFriendsCount
            )
        }
        is UserListCardState.Received -> {
            // A received request gets one WithButton holding both the accept and reject handlers.
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = ItemAccessory.WithButton(
                    onAcceptClick = item.onAcceptClick,
                    onRejectClick = item.onRejectClick,
                ),
                menuIcon = menuIcon,
                roleText = item.role,
                shouldWeDisplayMutualFriendsText = item.displayMutualFriendsCount,
                mutualFriendsCount = item.mutualFriendsCount
            )
        }
        is UserListCardState.Sent -> {
            // A sent request offers only withdrawal.
            UserListCard(
                id = item.id,
                name = item.name,
                aliasId = item.aliasId,
                dateTimeAndRank = item.joinedDateTime,
                imageUrl = item.imageUrl,
                onClick = item.onClick,
                itemAccessory = ItemAccessory.WithButton(onWithdrawClick = item.onWithdrawClick),
                menuIcon = menuIcon,
                roleText = item.role,
                shouldWeDisplayMutualFriendsText = item.displayMutualFriendsCount,
                mutualFriendsCount = item.mutualFriendsCount
            )
        }
        else -> Unit // N/A
    }
}

/**
 * A Checkable row with its check box. The box is drawn from a state that Compose observes, taken
 * from the row's checked mark whenever the list hands a new row; a tap sets it and the mark, then
 * calls onCheckedChange.
 */
@Composable
internal fun UserListCard(state: UserListCardState.Checkable, onCheckedChange: (Boolean) -> Unit) {
    // The state is keyed on the row. A new row object resets the box from state.checked, while
    // recompositions with the same row keep the tapped value.
    var checked by remember(state) { mutableStateOf(state.checked) }
    UserListCard(
        id = state.id,
        name = state.name,
        aliasId = state.aliasId,
        dateTimeAndRank = state.description,
        imageUrl = state.imageUrl,
        onClick = state.onClick,
        itemAccessory = ItemAccessory.WithCheckBox(checked) { isChecked ->
            checked = isChecked
            // The local state is set first, so the box redraws even if the caller ignores the
            // change. After that the row is told, and then the caller.
            state.toggleChecked(isChecked)
            onCheckedChange(isChecked)
        }
    )
}
