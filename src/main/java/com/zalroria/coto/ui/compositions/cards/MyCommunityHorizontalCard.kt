/*
 * Renders one community card: a padded, clickable surface holding a gray row with the community's
 * image badge and an info column chosen by the state's card type, plus a centered loading
 * indicator while loading. Every value comes from a single MyCommunityHorizontalCardState, and its
 * onItemClick receives communityId from both a surface click and a badge click. The info sections
 * are RowScope extensions so that weight(1f) can fill the row width left after the badge. The
 * created and joined sections show the same title and member count, while the requested one adds a
 * pending-request line.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardStateType
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import app.ui.compose.StyledLabel
import androidx.compose.foundation.background as withBackground
import app.image.ProfileImageBadge
import loading.LoadingIndicator as CircularProgressBar
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import world.eve.coto.R

@Composable
fun MyCommunityHorizontalCard(
    state: MyCommunityHorizontalCardState,
    modifier: Modifier = Modifier,
) {
    // state.run brings the state's properties (title, communityId, isLoading and others) into
    // scope, so the body reads them unqualified.
    state.run {
        // Padding comes before clickable, so the 8dp start, top and end margins are outside the
        // touch area. With no bottom padding, cards stacked in a column are kept apart only by
        // each card's 8dp top margin.
        Surface(
            modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp).fillMaxWidth().wrapContentHeight()
                .clickable {
                    onItemClick.invoke(communityId)
                },
            shape = LocalShapes.current.cardShape,
        ) {
            // The Box stacks its children and centers them, which places the loading indicator
            // over the middle of the row instead of beside it.
            Box(
                modifier = Modifier.fillMaxWidth(1.0f),
                contentAlignment = Alignment.Center,
            ) {
                // The background is applied before the 8dp padding, so the gray fill also covers
                // the padded border around the badge and text.
                Row(
                    modifier = (
                        Modifier.fillMaxWidth(1.0f).withBackground(LocalEveColors.current.getGrayF5F5F5())
                    ).wrapContentHeight().padding(8.dp),
                ) {
                    // The badge receives the title as both firstAlphaInitial and text and shows
                    // unreadPostsCount as its badge count. Its click runs CardItemClickAction,
                    // which calls the same onItemClick(communityId) as the surface.
                    ProfileImageBadge(
                        photoUrl = communityProfileImage,
                        firstAlphaInitial = title,
                        text = title,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        imageModifier = Modifier.fillMaxSize(),
                        imageSize = 56.dp,
                        badgeCount = unreadPostsCount,
                        shape = LocalShapes.current.circularCorner,
                        contentScale = ContentScale.Crop,
                        onClick = CardItemClickAction(state),
                    )
                    // Any card type not listed here falls to the empty else branch, leaving the
                    // row with the badge only.
                    when (cardType) {
                        MyCommunityHorizontalCardStateType.CREATED -> {
                            CreatedInfoSection(state = state)
                        }

                        MyCommunityHorizontalCardStateType.JOINED -> {
                            JoinedInfoSection(state = state)
                        }

                        MyCommunityHorizontalCardStateType.REQUESTED -> {
                            RequestedInfoSection(state = state)
                        }

                        else -> {}
                    }
                }
                // Shown on top of the card content while loading.
                if (isLoading) CircularProgressBar(
                    size = 110
                )
            }
        }
    }
}

/**
 * Title in one ellipsized line, then totalMembers formatted into R.string.total_members.
 * weight(1f) limits the column to the row width left after the badge, so a long title is cut
 * instead of pushing the layout.
 */
@Composable
fun RowScope.CreatedInfoSection(
    state: MyCommunityHorizontalCardState,
) {
    state.run {
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 4.dp).weight(1f).fillMaxWidth(),
        ) {
            StyledLabel(
                text = title,
                style = LocalTypography.current.subTitle2SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(
                    R.string.total_members, totalMembers
                ),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.Start,
                style = LocalTypography.current.body2Reg,
            )
        }
    }
}

/**
 * Same layout and content as CreatedInfoSection, kept as its own function for joined communities.
 */
@Composable
fun RowScope.JoinedInfoSection(
    state: MyCommunityHorizontalCardState,
) {
    state.run {
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 4.dp).weight(1f).fillMaxWidth(),
        ) {
            StyledLabel(
                text = title,
                style = LocalTypography.current.subTitle2SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(
                    R.string.total_members,
                    totalMembers
                ),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.Start,
                style = LocalTypography.current.body2Reg,
            )
        }
    }
}

/**
 * Same title and member lines as CreatedInfoSection, followed by a third line showing the
 * pending-request text.
 */
@Composable
fun RowScope.RequestedInfoSection(
    state: MyCommunityHorizontalCardState,
) {
    state.run {
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 4.dp).weight(1f).fillMaxWidth(),
        ) {
            StyledLabel(
                text = title,
                style = LocalTypography.current.subTitle2SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(
                    R.string.total_members,
                    totalMembers
                ),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.Start,
                style = LocalTypography.current.body2Reg,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The caption style and amber colour set the pending status apart from the member
            // count. Overflow is set to ellipsis but maxLines is not, so this text can still wrap
            // onto more lines.
            Text(
                text = stringResource(R.string.pending_request),
                color = LocalEveColors.current.amberFCB705State.value,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                style = LocalTypography.current.caption,
            )
        }
    }
}
