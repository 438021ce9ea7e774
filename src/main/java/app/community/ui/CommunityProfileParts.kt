/*
 * Lays out three parts of the community profile: a details column, a row of actions and a link
 * row. None of them keeps any state. Each tap goes to a lambda the caller supplies, so what a tap
 * does is decided by the caller.
 */
package app.community.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalroria.coto.domain.models.community.Community
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipPosition
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/** The community's title, description and member count; the count opens the members. */
@Composable
internal fun CommunityDetails(community: Community, onMembersClick: () -> Unit) {
    // Centres each line across the full width and adds 8 dp of vertical padding around the block.
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(community.title, style = LocalTypography.current.subTitle1SemiBold, textAlign = TextAlign.Center)
        // An empty subtitle is skipped entirely, so no 8 dp gap is left between the title and the
        // count.
        if (community.subTitle.isNotEmpty()) {
            Text(community.subTitle, Modifier.padding(top = 8.dp), textAlign = TextAlign.Center)
        }
        // The count is turned into a string first, so 42 reaches total_members as "42". Only this
        // line is clickable.
        Text(
            stringResource(R.string.total_members, community.memberCount.toString()),
            Modifier.padding(vertical = 8.dp).clickable(onClick = onMembersClick),
            color = LocalEveColors.current.accent
        )
    }
}

/**
 * A member's row of actions: add members (with its first-time tooltip, owner only), chat, events,
 * invite and notifications.
 */
@Composable
internal fun MemberActions(
    isOwner: Boolean,
    addUserTooltipText: String,
    showAddUserTooltip: Boolean,
    onAddUserClick: () -> Unit,
    onAddUserTooltipDismiss: () -> Unit,
    onChatClick: () -> Unit,
    onEventsClick: () -> Unit,
    onInviteClick: () -> Unit,
    onNotificationsClick: () -> Unit,
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Non-owners get neither the button nor its tooltip, so the row shows four buttons instead
        // of five. SpaceBetween spreads whichever buttons are present across the width.
        if (isOwner) {
            // Whether the tooltip shows comes only from showAddUserTooltip. Tapping its text calls
            // onAddUserTooltipDismiss, which gives the caller the chance to clear that flag.
            Tooltip(
                showAddUserTooltip, TooltipPosition.Bottom,
                tooltip = { Text(addUserTooltipText, Modifier.clickable(onClick = onAddUserTooltipDismiss)) },
                offset = TooltipOffset(), tipOffset = TooltipOffset()
            ) {
                TextButton(onAddUserClick) { Text(stringResource(R.string.add_members)) }
            }
        }
        TextButton(onChatClick) { Text(stringResource(R.string.community_chat)) }
        TextButton(onEventsClick) { Text(stringResource(R.string.community_events)) }
        TextButton(onInviteClick) { Text(stringResource(R.string.share_and_invite)) }
        TextButton(onNotificationsClick) { Text(stringResource(R.string.notification)) }
    }
}

/** The community's link, with a button that copies it. */
@Composable
internal fun CommunityLink(communityUrl: String, onCopyClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A Row measures weighted children after the others. The URL therefore gets whatever width
        // the copy button leaves, and maxLines = 1 keeps a long link on one line.
        Text(communityUrl, Modifier.weight(1f), maxLines = 1)
        // This only reports the tap. Copying the link is left to onCopyClick.
        TextButton(onCopyClick) { Text(stringResource(R.string.copy_link)) }
    }
}
