/*
 * Draws one tappable user row with a 48dp avatar, then a text column that skips empty lines, then
 * a trailing accessory picked by the ItemAccessory case. Every accessory callback gets the row's
 * id and index 0. On the user's own profile no accessory is drawn.
 */
package app.accessory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.ImageWithPlaceholder
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * One user of a list (members, requests, who liked a post): the avatar, name, @alias, the date or
 * rank line, the role and the mutual friends, and at the end the row's accessory (its menu, its
 * connection buttons or a check box). A tap on the row opens the user with its id.
 */
@Composable
fun UserListCard(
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
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so taps on the padding also open the user; the three
    // children are spaced 12dp apart.
    Row(
        modifier = modifier.fillMaxWidth().clickable { onClick(id) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The name is passed as the placeholder text, used while the image is missing.
        ImageWithPlaceholder(imageUrl = imageUrl, placeHolderText = name, contentDescription = name, modifier = Modifier.size(48.dp))
        // The column takes the width the avatar and accessory leave, which pushes the accessory to
        // the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
            // Each optional line is left out when its string is empty; an aliasId of "ann" shows
            // as "@ann".
            if (aliasId.isNotEmpty()) Text(text = "@$aliasId", style = LocalTypography.current.caption)
            if (dateTimeAndRank.isNotEmpty()) Text(text = dateTimeAndRank, style = LocalTypography.current.caption)
            if (roleText.isNotEmpty()) Text(text = roleText, style = LocalTypography.current.caption)
            // Both conditions must hold: with the flag on and a count of 0, no line is shown.
            if (shouldWeDisplayMutualFriendsText && mutualFriendsCount > 0) {
                Text(text = stringResource(R.string.mutual_friends, mutualFriendsCount), style = LocalTypography.current.caption)
            }
        }
        // On the user's own profile none of the accessory cases is drawn.
        if (!isMyProfile) {
            when (itemAccessory) {
                is ItemAccessory.WithMenu -> if (menuIcon != -1) {
                    // -1 means no icon was given, so the else branch lets MenuButton use its own
                    // default. Unlike MemberCardWithMenu, the index reported here is always 0.
                    MenuButton(icon = menuIcon, onClick = { itemAccessory.onMenuClick(id, 0) })
                } else {
                    MenuButton(onClick = { itemAccessory.onMenuClick(id, 0) })
                }
                is ItemAccessory.WithButton -> Row {
                    // A button appears only when its callback is non-null, always in this order:
                    // connect, disconnect, withdraw, accept, reject. Each one is called with the
                    // id, the alias and 0.
                    itemAccessory.onConnectClick?.let { AccessoryButton(R.string.connect) { it(id, aliasId, 0) } }
                    itemAccessory.onDisconnectClick?.let { AccessoryButton(R.string.disconnect) { it(id, aliasId, 0) } }
                    itemAccessory.onWithdrawClick?.let { AccessoryButton(R.string.withdraw) { it(id, aliasId, 0) } }
                    itemAccessory.onAcceptClick?.let { AccessoryButton(R.string.accept) { it(id, aliasId, 0) } }
                    itemAccessory.onRejectClick?.let { AccessoryButton(R.string.reject) { it(id, aliasId, 0) } }
                }
                is ItemAccessory.WithCheckBox -> Checkbox(checked = itemAccessory.checked, onCheckedChange = itemAccessory.onCheckedChange)
                // These two cases draw nothing after the text column.
                ItemAccessory.PlainAccessory, ItemAccessory.NoneAccessory -> {}
            }
        }
    }
}

/**
 * label is a string resource id, and the text is drawn in the theme's accent colour.
 */
@Composable
private fun AccessoryButton(label: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text = stringResource(label), color = LocalEveColors.current.accent) }
}
