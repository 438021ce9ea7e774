/*
 * Builds the overlay and footer parts of a feed media post card in Compose. FeedMediaPostCard puts
 * a mute toggle on video posts, ShadeBox darkens its content from the bottom up, and
 * FeedMediaPostFooter lays out the options, coins, comment and clap buttons from right to left.
 * The options sheet gets its entries from buildPostMenuItems. Picking Remove there only sets a
 * local flag that opens DeleteConfirmationDialog, and the removal reaches the footer state's
 * onMenuClick only when that dialog is confirmed. Every other menu action is passed to onMenuClick
 * right away.
 */
package app.feed.mediapost

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.ui.compositions.cards.CardComposables
import player.LocalMuteState
import app.ui.bottomsheet.BottomSheetMenuUtil
import app.webdialog.AlertDialog
import app.ui.coins.GetCoinsButton
import app.ui.coins.gradientOf
import app.ui.model.JoinActionResolver
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.ui.model.OwnerRole
import app.ui.model.TooltipPayload
import app.ui.model.TooltipTarget
import app.ui.button.ReactionButton
import app.ui.button.SelectionStyle
import app.ui.button.Theme
import app.tooltip.LocalTooltipPayloads
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipPosition
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import ui.theme.LocalEveColors
import world.eve.coto.R
import androidx.compose.material.IconButton
import androidx.core.view.isVisible
import androidx.navigation.compose.dialog
import kotlinx.coroutines.cancel

/**
 * Draws nothing inside the row unless the state marks the card as a video.
 */
@Composable
fun FeedMediaPostCard(feedMediaPostCardState: FeedMediaPostCardState, modifier: Modifier = Modifier) {
    // The row fills the card and arranges its children to the end, so the mute button sits in the
    // top end corner with 8dp of inset.
    Row(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.End
    ) {
        if (feedMediaPostCardState.isVideoCard) {
            val muteState = LocalMuteState.current
            // Keyed on the mute flag, so the icon is recomputed only when muting changes, and
            // toggling flips between the mute and unmute drawables.
            val iconRes = remember(muteState.isMuted) {
                if (muteState.isMuted) R.drawable.ic_audio_mute else R.drawable.ic_audio_unmute
            }

            // A 32dp circle with a 12% black fill. A click calls toggleMute on the shared mute
            // state read from LocalMuteState, so it affects whatever else reads that state.
            CardComposables.showSheet(
                trailingIcon = iconRes,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(LocalEveColors.current.getBlack().copy(alpha = 0.12f)),
                onClick = muteState::toggleMute
            )
        }
    }
}

@Composable
fun FeedMediaPostFooter(
    feedMediaPostFooterState: FeedMediaPostFooterState,
    modifier: Modifier = Modifier,
    ownerRole: OwnerRole = OwnerRole.UNKNOWN,
    onCommentClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // Kept across recompositions and owned by this footer. It is set from the menu listener and
    // cleared by either dialog button.
    var showDeleteDialog by remember { mutableStateOf(false) }
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        // The four references form a chain anchored on the parent's end: options, then coins, then
        // an optional comment button, then clap. Each one links its end to the start of the
        // previous one with an 8dp gap.
        val (clapButton, getCoins, optionsMenu, commentButton) = createRefs()

        // Admins and posts with an UNKNOWN feed type get no footer buttons at all. The delete
        // dialog below sits outside this block.
        if (ownerRole != OwnerRole.COTO_ADMIN && feedMediaPostFooterState.feedType != FeedType.UNKNOWN) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(optionsMenu) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top, 8.dp)
                    }
            ) {
                // Menu tooltips that belong to other posts are left out
                val tooltips = LocalTooltipPayloads.current.filterNot {
                    // SHARE_CTA tooltips are not filtered by item id, so the share tooltip picked
                    // below is simply the first SHARE_CTA in the list.
                    it.itemId != feedMediaPostFooterState.id && it.target == TooltipTarget.POST_3DOT
                }

                // The click first reports that the menu was opened, then builds a fresh menu each
                // time from the current owner role and share tooltip and shows it as a bottom
                // sheet.
                CardComposables.showSheet(
                    trailingIcon = R.drawable.ic_horizontal_menu,
                    size = feedMediaPostFooterState.clapButtonSize.dp,
                    textColor = LocalEveColors.current.getGray585858(),
                    onClick = {
                        feedMediaPostFooterState.onPostViewMenuClick()
                        BottomSheetMenuUtil.show(
                            context,
                            context.getString(R.string.action),
                            buildPostMenuItems(
                                context,
                                tooltips.firstOrNull { it.target == TooltipTarget.SHARE_CTA },
                                ownerUiState = ownerRole
                            ),
                            menuClickListener = { action ->
                                if (action == KebabAction.REMOVE.value) {
                                    // Remove is held back until the user confirms in the dialog
                                    // rendered below.
                                    showDeleteDialog = true
                                } else {
                                    // The last argument is an empty callback.
                                    feedMediaPostFooterState.onMenuClick(
                                        action,
                                        feedMediaPostFooterState.postCommunityId,
                                        feedMediaPostFooterState.id,
                                        feedMediaPostFooterState.screenType,
                                        feedMediaPostFooterState.channelId,
                                        {}
                                    )
                                }
                            }
                        )
                    }
                )

                // After filtering, any remaining POST_3DOT tooltip belongs to this post. Tapping
                // its text dismisses it by passing its target back.
                tooltips.firstOrNull { it.target == TooltipTarget.POST_3DOT }?.let { tooltip ->
                    Tooltip(
                        isTooltipVisible = tooltip.showTooltip,
                        tooltipPosition = TooltipPosition.Top,
                        tooltip = { Text(tooltip.tooltipText, Modifier.clickable { tooltip.onTooltipDismissed(tooltip.target) }) },
                        offset = TooltipOffset(),
                        tipOffset = TooltipOffset()
                    ) {}
                }
            }

            // Sits just left of the options menu. The click passes this post's id to
            // onGetCoinsClicked.
            GetCoinsButton(
                iconUrl = feedMediaPostFooterState.gainButtonIconUrl,
                modifier = Modifier.constrainAs(getCoins) {
                    end.linkTo(optionsMenu.start, 8.dp)
                    top.linkTo(parent.top, 8.dp)
                },
                title = feedMediaPostFooterState.gainButtonText,
                isCompact = true,
                background = gradientOf(LocalEveColors.current.accent, LocalEveColors.current.accent),
                isEnabled = true,
                onClick = { feedMediaPostFooterState.onGetCoinsClicked(feedMediaPostFooterState.id) }
            )

            // The comment button exists only for members. When it is absent, the clap button links
            // to the coins button instead.
            if (feedMediaPostFooterState.participationState == JoinActionResolver.MemberResolver) {
                CardComposables.showSheet(
                    trailingIcon = R.drawable.ic_message,
                    size = feedMediaPostFooterState.clapButtonSize.dp,
                    textColor = LocalEveColors.current.getGray585858(),
                    modifier = Modifier
                        .wrapContentSize()
                        .offset(x = 3.dp)
                        .constrainAs(commentButton) {
                            end.linkTo(getCoins.start, 8.dp)
                            top.linkTo(parent.top, 8.dp)
                        },
                    onClick = onCommentClick
                )
            }

            // The clap state must match the selected value of some SelectionStyle, or the non-null
            // assertion throws.
            val clapButtonSelectionStyle = SelectionStyle.values().firstOrNull {
                it.selected == feedMediaPostFooterState.clapButtonState
            }!!

            // Only DEFAULT and SELECTED produce a clap event, each mapped to the ClapButtonState
            // of the same name. The label is empty, and the elevation reuses the button size as a
            // float.
            ReactionButton(
                buttonState = clapButtonSelectionStyle,
                label = "",
                onClick = {
                    when (it) {
                        // DEFAULT reports DEFAULT and SELECTED reports SELECTED; any other
                        // style is ignored and sends no clap event.
                        SelectionStyle.DEFAULT -> feedMediaPostFooterState.onClapClick(ClapButtonState.DEFAULT)
                        SelectionStyle.SELECTED -> feedMediaPostFooterState.onClapClick(ClapButtonState.SELECTED)
                        else -> {}
                    }
                },
                modifier = Modifier.constrainAs(clapButton) {
                    // This uses the same member test as the comment button, so the clap button
                    // never links to a reference that was not placed.
                    end.linkTo(
                        if (feedMediaPostFooterState.participationState == JoinActionResolver.MemberResolver) commentButton.start
                        else getCoins.start,
                        8.dp
                    )
                    top.linkTo(parent.top, 8.dp)
                },
                elevation = feedMediaPostFooterState.clapButtonSize.toFloat(),
                theme = Theme.DARK
            )
        }
    }

    // Both buttons clear the flag first. Only confirming sends the literal "remove" action with
    // the post's community, id, screen type and channel.
    if (showDeleteDialog) {
        DeleteConfirmationDialog(
            onDelete = {
                showDeleteDialog = false
                feedMediaPostFooterState.onMenuClick(
                    "remove",
                    feedMediaPostFooterState.postCommunityId,
                    feedMediaPostFooterState.id,
                    feedMediaPostFooterState.screenType,
                    feedMediaPostFooterState.channelId,
                    {}
                )
            },
            onCancel = { showDeleteDialog = false }
        )
    }
}

@Composable
fun ShadeBox(
    modifier: Modifier = Modifier,
    shadeContent: @Composable () -> Unit
) {
    // The brush runs from startY at infinity, which resolves to the bottom edge, up to 0. Black
    // goes from 50% at the bottom through 42.5% to fully clear at the top, so content placed on
    // top stays readable near the lower edge.
    Box(
        modifier = modifier
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        LocalEveColors.current.getBlack().copy(alpha = 0.50f),
                        LocalEveColors.current.getBlack().copy(alpha = 0.425f),
                        LocalEveColors.current.getBlack().copy(alpha = 0.00f)
                    ),
                    startY = Float.POSITIVE_INFINITY,
                    endY = 0f
                )
            )
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is aligned to the top start inside 16dp side and bottom padding and 24dp top
        // padding.
        shadeContent()
    }
}

/**
 * Stateless: closing the dialog is left to the caller, which must clear its own flag in both
 * callbacks.
 */
@Composable
fun DeleteConfirmationDialog(
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        title = stringResource(R.string.delete_post_confirmation),
        message = stringResource(R.string.delete_confirmation_message),
        confirmText = stringResource(R.string.delete),
        confirmAction = onDelete,
        cancelText = stringResource(R.string.cancel),
        cancelAction = onCancel
    )
}

/**
 * Each entry's onClick is empty; the sheet's menuClickListener receives the chosen action instead.
 * The list always ends with Share, so it holds two or three items.
 */
fun buildPostMenuItems(
    context: Context,
    shareTooltip: TooltipPayload?,
    ownerUiState: OwnerRole
): ArrayList<KebabItemUiState> {
    return arrayListOf<KebabItemUiState>().apply {
        when (ownerUiState) {
            // Owners of a post, comment or community get only Remove. For example, COMMUNITY
            // yields Remove and Share.
            OwnerRole.POST, OwnerRole.COMMENT, OwnerRole.COMMUNITY ->
                add(
                    KebabItemUiState(
                        id = KebabAction.REMOVE,
                        title = context.getString(R.string.remove),
                        icon = R.drawable.ic_remove,
                        onClick = {}
                    )
                )

            else -> {
                // Any other role, UNKNOWN included, gets Report and then Block. For example,
                // UNKNOWN yields Report, Block and Share.
                add(
                    KebabItemUiState(
                        id = KebabAction.REPORT,
                        title = context.getString(R.string.report),
                        icon = R.drawable.ic_report,
                        onClick = {}
                    )
                )
                add(
                    KebabItemUiState(
                        id = KebabAction.BLOCK,
                        title = context.getString(R.string.block_post),
                        icon = R.drawable.ic_block_icon,
                        onClick = {}
                    )
                )
            }
        }
        // Share is the only entry that carries a tooltip, and that tooltip may be null.
        add(
            KebabItemUiState(
                id = KebabAction.SHARE,
                title = context.getString(R.string.share_the_post),
                icon = R.drawable.ic_share_menu,
                tooltipPayload = shareTooltip,
                onClick = {}
            )
        )
    }
}
