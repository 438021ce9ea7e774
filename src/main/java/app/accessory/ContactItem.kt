/*
 * Picks one of several contact-card layouts from the kind of ItemAccessory and passes the shared
 * contact fields on to it. Type-specific callbacks and state are read from the accessory object
 * itself. The branches are tested in order, so an expanded item always falls back to the plain
 * ContactCard, whatever its accessory. Only the button layout receives aliasId, and only the menu
 * and button layouts receive index.
 */
package app.accessory

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * With the defaults, index -1 reaches the menu and button layouts unchanged, and count 0 reaches
 * every layout except the button one, which takes no count.
 */
@Composable
fun ContactItem(
    id: String,
    name: String,
    aliasId:String,
    description: String,
    imageUrl: String,
    onClick: (String) -> Unit,
    type: ItemAccessory,
    modifier: Modifier = Modifier,
    index: Int = -1,
    role: String = "",
    isExpand: Boolean = false,
    isSelected: Boolean = false,
    count: Int = 0
){
    // If type matches none of the branches and isExpand is false, nothing is emitted.
    when {
        // Example: a WithMenu accessory with isExpand true stops at this branch, so
        // MemberCardWithMenu is not used.
        type is ItemAccessory.NoneAccessory || isExpand -> {
            ContactCard(
                id = id,
                role = role,
                name = name,
                description = description,
                imageUrl = imageUrl,
                count = count,
                onClick = onClick,
                isSelected = isSelected,
                modifier = modifier
            )
        }
        type is ItemAccessory.WithMenu -> {
            // The preceding is check smart-casts type, which makes onMenuClick reachable; the
            // checkbox and button branches rely on the same cast.
            MemberCardWithMenu(
                id = id,
                role = role,
                name = name,
                description = description,
                imageUrl = imageUrl,
                count = count,
                index = index,
                onClickMenu = type.onMenuClick,
                onClick = onClick,
                isSelected = isSelected,
                modifier = modifier
            )
        }
        type is ItemAccessory.WithCheckBox -> {
            // The checked state and its change callback come from the accessory, not from
            // ContactItem's own parameters.
            MemberCard(
                name = name,
                role = role,
                description = description,
                id = id,
                imageUrl = imageUrl,
                count = count,
                onClick = onClick,
                isSelected = isSelected,
                isChecked = type.checked,
                onCheckedChange = type.onCheckedChange,
                modifier = modifier
            )
        }
        type is ItemAccessory.WithButton -> {
            // index is used as both position and actionPosition, and isSelected is passed as
            // enabled rather than as a highlight flag.
            actionButtons(
                id = id,
                aliasId = aliasId,
                role = role,
                name = name,
                imageUrl = imageUrl,
                position = index,
                actionPosition = index,
                onClick = onClick,
                onConnect = type.onConnectClick,
                onDisconnect = type.onDisconnectClick,
                onWithdraw = type.onWithdrawClick,
                onAccept = type.onAcceptClick,
                onReject = type.onRejectClick,
                description = description,
                modifier = modifier,
                enabled = isSelected
            )
        }
        type is ItemAccessory.PlainAccessory -> {
            // PlainAccessory gets the gray, unpadded variant with the mutual-count flag set.
            CompactContactCard(
                id = id,
                role = role,
                name = name,
                description = description,
                imageUrl = imageUrl,
                count = count,
                onClick = onClick,
                isSelected = isSelected,
                modifier = modifier
            )
        }
    }
}
