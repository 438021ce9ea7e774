/*
 * Draws a community card: a padded, full-width rounded surface holding the community avatar with
 * its title, a title Text and a line of member-count text. Taps on the surface and on the avatar
 * both go to state.onItemClick with the card id. CommunityMemberStats turns the member count into
 * display text and shows it in a caption style, after two AnimatedVisibility blocks driven by the
 * badge and mute flags.
 */
package com.zalroria.coto.ui.compositions.cards

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R

val AvatarSize = 56.dp

@Composable
fun CommunityListCard(
    state: CommunityListCardState,
    modifier: Modifier = Modifier,
) {
    // Because clickable follows padding in the modifier chain, the 8.dp side margins are not part
    // of the touch area.
    Surface(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { state.onItemClick(state.id, "") },
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayF5F5F5(),
        elevation = 0.dp
    ) {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // createRefs hands out references by destructuring, and imageRef and nameRef tie the
            // avatar and the title Text to their constrainAs blocks.
            val (imageRef, nameRef) = createRefs()


            // Uri.parse turns the stored image string into a Uri, which ProfileImage turns back
            // into a string for loading.
            ProfileImage(
                imagePath = Uri.parse(state.communityProfileImage),
                text = state.title,
                onClick = { state.onItemClick(state.id, "") },
                modifier = Modifier.constrainAs(imageRef) {

                }
            )

            Text(text = state.title, modifier = Modifier.constrainAs(nameRef) {

            })

            CommunityMemberStats(
                totalMembers = state.totalMembers,
                isNew = state.shouldShowBadge,
                isProtected = state.shouldShowMute
            )
        }


    }
}


@Composable
fun CommunityMemberStats(
    totalMembers: Int,
    isNew: Boolean,
    isProtected: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AnimatedVisibility(visible = isNew) {
        }
        AnimatedVisibility(visible = isProtected) {
        }
        // Maps the count to text: 0 gives an empty line and 1 gives the singular resource. Any
        // other value, negatives included, gives the number, a space and the postfix resource, so
        // 25 gives "25 " followed by the postfix.
        val text = when (totalMembers) {
            0 -> ""
            1 -> stringResource(id = R.string.communities_one_member)
            else -> "${totalMembers} ${stringResource(id = R.string.communities_members_postfix)}"
        }
        Text(
            text = text,
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            style = LocalTypography.current.caption
        )

    }

}
