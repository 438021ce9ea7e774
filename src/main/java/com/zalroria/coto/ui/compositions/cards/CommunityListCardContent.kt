/*
 * Lays out a community list card inside a ConstraintLayout, with a circular avatar and a column
 * beside it. The column holds the title, an optional three-dot menu, member stats and a request
 * status line. The content column is anchored to the avatar's ref through AnchorConstraintBlock,
 * so both refs must come from the same createRefs call. Clicks on the avatar and on the dot go to
 * action objects built from the card state.
 */
package com.zalroria.coto.ui.compositions.cards

import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.image.ProfileImageBadge
import ui.theme.EveTheme
import world.eve.coto.R

@Composable
internal fun ConstraintLayoutScope.CommunityListCardContent(
    state: CommunityListCardState
) {
    // Destructuring order matters here: the first ref is the avatar and the second is the content
    // column that hangs off it.
    val (imageRef, contentRef) = createRefs()

    // The avatar column is placed by CardImageConstraints, and the content column is
    // positioned relative to its ref.
    Column(modifier = Modifier.constrainAs(imageRef, CardImageConstraints)) {
        // AvatarSize is passed both as the modifier size and as the size argument, and the
        // clip matches the shape argument, so keep each pair in step.
        ProfileImageBadge(
            imageUrl = state.communityProfileImage,
            contentDescription = state.title,
            title = state.title,
            modifier = Modifier
                .size(AvatarSize)
                .clip(LocalShapes.current.circularCorner),
            size = AvatarSize,
            shape = LocalShapes.current.circularCorner,
            textStyle = LocalTypography.current.h6SemiBold,
            onClick = CommunityItemClickAction2(state)
        )
    }
    Column(
        modifier = Modifier
            .wrapContentSize()
            .constrainAs(contentRef, remember(imageRef) { AnchorConstraintBlock(imageRef) })
    ) {
        // Title and dot split the row by weight, 0.9 to 0.1. A long title is ellipsized on a
        // single line instead of pushing the dot out of the row.
        Row {
            Text(
                modifier = Modifier.weight(0.9f),
                text = state.title,
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTypography.current.subTitle2SemiBold
            )
            // When shouldShowThreeDot is false, the dot is fully transparent and not clickable,
            // but it still takes its 0.1 share. The title width therefore stays the same in both
            // cases.
            Icon(
                painter = painterResource(R.drawable.ic_community_list_dot),
                contentDescription = state.title,
                tint = LocalEveColors.current.getGray585858(),
                modifier = Modifier
                    .weight(0.1f)
                    .size(24.dp)
                    .padding(4.dp)
                    .alpha(if (state.shouldShowThreeDot) 1.0f else 0.0f)
                    .clickable(enabled = state.shouldShowThreeDot, onClick = ThreeDotClickAction(state))
            )
        }
        CommunityMemberStats(state.totalMembers, state.shouldShowBadge, state.shouldShowMute)
        // requestStatus is used as a string resource id, so it must always refer to an existing
        // string resource.
        Text(
            modifier = Modifier.padding(bottom = 4.dp),
            text = stringResource(state.requestStatus),
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = LocalTypography.current.caption
        )
    }
}
