/*
 * Renders a feed post's engagement area: a row of comment and clap totals, and a row with the
 * creator cell, a clap toggle, a share card and an options menu. renderClapButtonRow composes the
 * two private helpers and passes in the caller's callbacks, so menu choices reach the caller as
 * action strings. The options helper holds the only local state, a flag that delays a removal
 * until a confirmation dialog is answered. Colors and typography are read from composition locals
 * when each function composes.
 */
package app.feed.engagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.channel.CellStyle
import app.channel.CreatorCell
import app.ui.bottomsheet.BottomSheetMenuUtil
import app.feed.mediapost.DeleteConfirmationDialog
import app.feed.mediapost.buildPostMenuItems
import app.invite.InviteCard
import app.ui.button.ReactionButton
import app.ui.button.SelectionStyle
import app.ui.button.Theme
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.ui.model.OwnerRole
import app.ui.model.TooltipPayload
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import kotlinx.collections.immutable.persistentListOf
import timber.log.Timber
import world.eve.coto.R

/**
 * Each count is shown only when non-null and above zero. For example, commentsCount 1 gives "1
 * comment", 3 gives "3 comments", and likesCount 0 hides the clap image and its number entirely.
 */
@Composable
fun renderLikesAndComments(
    commentsCount: Int?,
    likesCount: Int?,
    onLikesClicked: () -> Unit,
    onCommentsClicked: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = LocalEveColors.current.textPrimary,
) {
    Row(
        modifier =
            modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        commentsCount?.let {
            // Zero or negative counts leave this slot empty, and the Spacer still keeps the likes
            // group on the right.
            if (commentsCount > 0)
                Text(
                    text = if (commentsCount == 1) "1 comment" else "$commentsCount comments",
                    modifier = Modifier.clickable(onClick = onCommentsClicked),
                    color = textColor,
                    style = LocalTypography.current.caption,
                )
        }
        // The weighted Spacer takes all leftover width, which pins the likes group to the right
        // edge even when the comments text is absent.
        Spacer(modifier = Modifier.weight(1f))
        likesCount?.let {
            if (likesCount > 0)
                Row(
                    modifier = Modifier.clickable(onClick = onLikesClicked),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_clap_with_background),
                        contentDescription = "Likes of Post",
                        modifier = Modifier.size(36.dp),
                        contentScale = ContentScale.Fit,
                    )
                    // Only the raw number is shown here. Unlike the comments text, there is no
                    // singular or plural wording.
                    Text(
                        text = likesCount.toString(),
                        modifier = Modifier.wrapContentSize(Alignment.Center),
                        color = textColor,
                        textAlign = TextAlign.End,
                        style = LocalTypography.current.caption,
                    )
                }
        }
    }
}

/**
 * Shows an InviteCard whose trailing callback builds a two-item share menu (copy link, share via)
 * and opens it as a bottom sheet. Both items carry link as their description. Their own onClick
 * handlers are empty, so the choice reaches the caller only through onShareSelected as the menu's
 * listener.
 */
@Composable
private fun showShareMenu(
    iconUrl: String,
    title: String,
    link: String,
    onShareSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val highlightColors = persistentListOf(
        LocalEveColors.current.getVioletF2E6FF(),
        LocalEveColors.current.getVioletF2E6FF(),
    )

    // Arguments are passed positionally, so their order must match InviteCard's parameter list
    // exactly.
    InviteCard(
        title,
        iconUrl,
        modifier,
        false,
        true,
        LocalEveColors.current.textPrimary,
        highlightColors,
        true,
    ) {
        // The title and item labels are read from the context captured at composition, and the
        // list is rebuilt each time this callback runs.
        val postShareBottomSheetTitle = context.getString(R.string.invite_and_earn)
        Timber.i("getPostShareBottomSheetMenuList")
        val list = listOf(
            KebabItemUiState(
                id = KebabAction.COPY,
                title = context.getString(R.string.copy_link),
                description = link,
                icon = R.drawable.ic_copy_link,
                titleIcon = null,
                isSelected = false,
                counter = "",
                onClick = {},
            ),
            KebabItemUiState(
                id = KebabAction.SHARE,
                title = context.getString(R.string.share_via),
                description = link,
                icon = R.drawable.ic_share_menu,
                titleIcon = R.drawable.ic_socials,
                isSelected = true,
                counter = "",
                onClick = {},
            ),
        )

        // Only the SHARE item is marked selected. Whatever string the menu reports for a tap is
        // forwarded unchanged.
        BottomSheetMenuUtil.show(
            context = context,
            title = postShareBottomSheetTitle,
            menuList = list,
            showTitle = true,
            menuClickListener = onShareSelected,
        )
    }
}

/**
 * Pressing the icon calls onOpen first and then opens the action sheet built by buildPostMenuItems
 * from the tooltip and owner role. Any action other than "remove" goes straight to onRemove.
 * "remove" only sets showMenu, which recomposes to show the confirmation dialog, and is forwarded
 * after the user confirms.
 */
@Composable
private fun showOptionsMenu(
    onOpen: () -> Unit,
    onRemove: (String) -> Unit,
    owner: OwnerRole,
    iconTint: Color,
    tooltip: TooltipPayload?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember keeps the flag across recompositions, so the dialog stays up until confirm or
    // cancel clears it.
    var showMenu by remember { mutableStateOf(false) }
    IconButton(
        onClick = {
            onOpen()
            BottomSheetMenuUtil.show(
                context = context,
                title = context.getString(R.string.action),
                menuList = buildPostMenuItems(context, tooltip, owner),
                onDismissListener = {},
                // Removal is confirmed in a dialog first, other actions go straight through
                menuClickListener = { action ->
                    if (action == "remove") showMenu = true else onRemove(action)
                },
            )
        },
        modifier = modifier.size(22.dp),
    ) {
        Icon(painterResource(id = R.drawable.ic_horizontal_menu), "3dot menu", tint = iconTint)
    }

    // Confirming clears the flag and then forwards "remove". Cancelling only clears it, so nothing
    // reaches the caller.
    if (showMenu) {
        DeleteConfirmationDialog(
            onDelete = { showMenu = false; onRemove("remove") },
            onCancel = { showMenu = false; }
        )
    }
}

/**
 * Lays out the creator cell (weighted to fill the width), the clap button, the share card and the
 * options icon, spaced 10.dp apart. isDark switches the cell style, button theme and icon tint
 * together.
 */
@Composable
fun renderClapButtonRow(
    creatorName: String,
    avatarUrl: String,
    onAvatarClick: () -> Unit,
    onClap: (ClapButtonState) -> Unit,
    isSelected: Boolean,
    gainIconUrl: String,
    gainText: String,
    gainDescription: String,
    onGainMenuSelected: (String) -> Unit,
    onOptionMenuOpened: () -> Unit,
    onOptionItemSelected: (String) -> Unit,
    ownerUiState: OwnerRole,
    tooltip: TooltipPayload?,
    modifier: Modifier = Modifier,
    isDark: Boolean = false,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CreatorCell(
            name = creatorName,
            avatarUrl = avatarUrl,
            onClick = onAvatarClick,
            style = if (isDark) CellStyle.SMALL_DARK else CellStyle.SMALL,
            modifier = Modifier.weight(1f),
            spacing = 8.dp,
        )

        // The button's style is the one whose selection flag matches the post's clap state
        val clapStyle = SelectionStyle.values().firstOrNull { it.selected == isSelected } ?: SelectionStyle.DEFAULT

        // The click mapping relies on SelectionStyle's declaration order: ordinal 0 reports
        // DEFAULT and ordinal 1 reports SELECTED. Any other ordinal is ignored, so reordering that
        // enum changes what onClap receives.
        ReactionButton(
            buttonState = clapStyle,
            label = "Clap button",
            onClick = { selectionStyle ->
                when (selectionStyle.ordinal) {
                    0 -> onClap(ClapButtonState.DEFAULT)
                    1 -> onClap(ClapButtonState.SELECTED)
                }
            },
            theme = if (isDark) {
                Theme.DARK
            } else {
                Theme.LIGHT
            },
        )

        // gainDescription is passed as the share link, so it becomes the description of both share
        // menu items.
        showShareMenu(
            iconUrl = gainIconUrl,
            title = gainText,
            link = gainDescription,
            onShareSelected = onGainMenuSelected
        )

        // Despite its name, this color is used only as the options icon tint: white on dark posts,
        // the primary text color otherwise.
        val countColor = if (isDark) LocalEveColors.current.getWhite() else LocalEveColors.current.textPrimary

        showOptionsMenu(
            onOpen = onOptionMenuOpened,
            onRemove = onOptionItemSelected,
            owner = ownerUiState,
            iconTint = countColor,
            tooltip = tooltip,
        )
    }
}
