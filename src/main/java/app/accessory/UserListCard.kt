package app.accessory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.ImageWithPlaceholder
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryButton
import app.ui.compose.AccentText
import app.ui.compose.StyledLabel
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * One user row of a user list: avatar, name, role, the date or rank line, the mutual friends count
 * when asked for, and the accessory of its card state (the member menu, a check box, or the
 * connection buttons, which get the user's id and alias and the row's index, menuIcon). A row of
 * one's own profile has no action.
 */
@Composable
internal fun UserListCard(
    id: String,
    name: String,
    aliasId: String,
    dateTimeAndRank: String,
    imageUrl: String,
    onClick: (String) -> Unit,
    itemAccessory: ItemAccessory,
    menuIcon: Int = -1,
    roleText: String = "",
    isMyProfile: Boolean = false,
    shouldWeDisplayMutualFriendsText: Boolean = false,
    mutualFriendsCount: Int = 0,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(id) }.padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImageWithPlaceholder(
            imageUrl = imageUrl, placeHolderText = name, contentDescription = name,
            modifier = Modifier.size(48.dp), onClick = { onClick(id) },
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            StyledLabel(text = name)
            if (roleText.isNotEmpty() && !roleText.equals("member", true)) AccentText(text = roleText)
            if (dateTimeAndRank.isNotEmpty()) StyledLabel(text = dateTimeAndRank, style = LocalTypography.current.caption)
            if (shouldWeDisplayMutualFriendsText && mutualFriendsCount > 0) {
                StyledLabel(text = stringResource(R.string.mutual_friend, mutualFriendsCount.toString()), style = LocalTypography.current.caption)
            }
        }
        if (!isMyProfile) when (itemAccessory) {
            is ItemAccessory.WithMenu -> IconButton(onClick = { itemAccessory.onMenuClick(id, menuIcon) }) {
                Icon(painterResource(R.drawable.ic_overflow_menu_icon), contentDescription = null)
            }
            is ItemAccessory.WithCheckBox -> Checkbox(checked = itemAccessory.checked, onCheckedChange = itemAccessory.onCheckedChange)
            is ItemAccessory.WithButton -> {
                // The accept/reject pair, else connect, disconnect or withdraw: the first that is set.
                val action: @Composable (Int, (String, String, Int) -> Unit) -> Unit = { label, callback ->
                    SecondaryButton(spec = ButtonSpec.Default(text = stringResource(label)), onClick = { callback(id, aliasId, menuIcon) })
                }
                val accept = itemAccessory.onAcceptClick
                val reject = itemAccessory.onRejectClick
                when {
                    accept != null && reject != null -> {
                        action(R.string.reject, reject)
                        Spacer(modifier = Modifier.width(4.dp))
                        action(R.string.accept, accept)
                    }
                    itemAccessory.onConnectClick != null -> action(R.string.connect, itemAccessory.onConnectClick)
                    itemAccessory.onDisconnectClick != null -> action(R.string.disconnect, itemAccessory.onDisconnectClick)
                    itemAccessory.onWithdrawClick != null -> action(R.string.withdraw, itemAccessory.onWithdrawClick)
                }
            }
            else -> {}
        }
    }
}
