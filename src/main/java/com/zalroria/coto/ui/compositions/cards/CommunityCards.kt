/*
 * Renders a community card built from a single CommunitySquareCardState. CommunitySquareCard
 * stacks three sections in order: a cover header with the profile badge and member avatars, a tag
 * header with the text and mutual friends, and a participation row with the join button. A loading
 * animation is drawn over the sections while the state reports loading. Clicks on the card, the
 * cover image and the badge all call the state's gotToDetail. A join-button click passes a
 * ParticipationStatusChangeModel up through onParticipationStateChanged.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.button.SecondaryOutlinedButton
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState
import texts.TitleText as CardTitle
import texts.TagChip
import app.image.AvatarStack
import app.image.CloudinaryAwareImage
import app.image.ProfileImageBadge
import app.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableList as PersistentList
import kotlinx.collections.immutable.toImmutableList
import app.ui.animation.LazyLoadingAnimation
import app.ui.model.JoiningTypeUiState
import app.ui.model.JoinActionResolver as ParticipationState
import app.ui.model.JoiningKindUi
import app.ui.model.UserUiModel
import app.invite.ParcelWriter.createJoinButton
import ui.showTitle
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import extensions.toColor
import world.eve.coto.R

/**
 * Builds the join button's look from the participation state and joining kind. On click, it emits
 * a model holding the community id, the participation state and the kind, falling back to
 * UnknownKindUi when no joining type is present.
 */
@Composable
fun ParticipationRow(
    communityId: String,
    joiningType: JoiningTypeUiState?,
    participationState: ParticipationState,
    modifier: Modifier = Modifier,
    onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit
) {
    // The fixed 76dp height matches the content exactly: a 12dp spacer, the 40dp button and a 24dp
    // spacer add up to 76dp, with 32dp of padding on each side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(76.dp)
            .padding(start = 32.dp, end = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // joiningKind is null whenever joiningType is null, and that null is passed straight to
        // createJoinButton.
        val buttonSpec = createJoinButton(
            participationState = participationState,
            joiningKind = joiningType?.joiningType,
            textStyle = LocalTypography.current.buttonSemiBold
        )
        // The click lambda is remembered with only the callback and communityId as keys.
        SecondaryOutlinedButton(
            state = buttonSpec,
            onClick = remember(onParticipationStatusChanged, communityId) {
                { onParticipationStatusChanged(ParticipationStatusChangeModel(communityId = communityId, participationState = participationState, jointTypeState = joiningType?.joiningType ?: JoiningKindUi.UnknownKindUi)) }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
fun CommunitySquareCard(
    communitySquareCardState: CommunitySquareCardState,
    onParticipationStateChanged: (ParticipationStatusChangeModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same shape is given to the Card so the card's corners follow the theme's card shape.
    val cardShape = LocalShapes.current.cardShape
    // Keyed on the whole state object, so a new lambda is made whenever a different state instance
    // arrives. The lambda reads gotToDetail at click time.
    val onCardClick = remember(communitySquareCardState) {
        { communitySquareCardState.gotToDetail.invoke() }
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(onClick = onCardClick),
        shape = cardShape
    ) {
        // The centre-aligned Box lets the loading animation sit centred on top of the column
        // rather than below it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalEveColors.current.getGrayF5F5F5())
            ) {
                // The cover header gets gotToDetail as its onClick, so the cover image and the
                // badge open the same detail view as the card itself.
                CommunityCoverHeader(
                    title = communitySquareCardState.title,
                    coverImageUrl = communitySquareCardState.coverImageUrl,
                    communityProfileImage = communitySquareCardState.communityProfileImageUrl,
                    unreadPostsCount = communitySquareCardState.unreadPostsCount,
                    membersList = communitySquareCardState.membersList,
                    onClick = communitySquareCardState.gotToDetail
                )
                CommunityTagHeader(
                    title = communitySquareCardState.title,
                    tag = communitySquareCardState.tag,
                    tagColor = communitySquareCardState.tagColor,
                    description = communitySquareCardState.description,
                    totalMembers = communitySquareCardState.totalMembers,
                    mutualFriendsList = communitySquareCardState.mutualFriendsList,
                    totalMutualFriends = communitySquareCardState.totalMutualFriends,
                    onTagClick = communitySquareCardState.onTagClick
                )
                // The section order here sets the vertical layout: cover, then tag and text, then
                // the join button.
                ParticipationRow(
                    communityId = communitySquareCardState.communityId,
                    joiningType = communitySquareCardState.joiningType,
                    participationState = communitySquareCardState.participationState,
                    onParticipationStatusChanged = remember(onParticipationStateChanged, communitySquareCardState) {
                        { model: ParticipationStatusChangeModel -> onParticipationStateChanged(model) }
                    }
                )
            }
            // Being declared after the Column inside the Box, the animation is drawn above the
            // card content while isLoading is true.
            if (communitySquareCardState.isLoading) {
                LazyLoadingAnimation()
            }
        }
    }

}

@Composable
fun CommunityCoverHeader(
    title: String,
    coverImageUrl: String,
    communityProfileImage: String,
    unreadPostsCount: Int,
    membersList: PersistentList<UserUiModel>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box overlays the badge row on the 96dp cover image. With 16dp of top padding, the row
    // starts inside the cover area.
    Box(modifier = modifier.fillMaxWidth()) {
        // The image has an empty content description and passes R.drawable.ic_gradient as its
        // default image. Only its top corners get the larger 8dp rounding.
        CloudinaryAwareImage(
            imageUrl = coverImageUrl,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .clip(RoundedCornerShape(8.dp, 8.dp, 4.dp, 4.dp))
                .clickable(onClick = onClick),
            defaultImage = R.drawable.ic_gradient,
            contentScale = ContentScale.FillWidth
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            val profileShape = LocalShapes.current.circularCorner
            // The badge count shows unread posts, the subtitle is empty, and a 4dp accent border
            // follows the same circular shape as the image.
            ProfileImageBadge(
                imageUrl = communityProfileImage,
                title = title,
                subtitle = "",
                modifier = Modifier.border(
                    4.dp,
                    LocalEveColors.current.accent,
                    LocalShapes.current.circularCorner
                ),
                badgeCount = unreadPostsCount,
                shape = profileShape,
                textStyle = LocalTypography.current.subTitle2SemiBold,
                onClick = onClick
            )
            Spacer(modifier = Modifier.width(32.dp))
            val members = membersList
            // When there are no members, no avatar stack is drawn, and the row holds just the
            // badge and the 32dp spacer.
            if (members.isNotEmpty()) {
                // At most the first three members are shown. For example, a list of five yields
                // entries 0 to 2.
                val showMembers = if (members.size > 3) members.subList(0, 3) else members
                AvatarStack(
                    ImmutableList(
                        showMembers.map {
                            // Each avatar entry pairs firstName with userName and lastName joined
                            // by a space. This differs from the mutual friends stack, which pairs
                            // firstName with userName only.
                            it.firstName to "${it.userName} ${it.lastName}"
                        }
                    ),
                    size = 48f,
                    overlap = 32f,
                    borderWidth = 3f
                )
            }
        }
    }
}

@Composable
fun CommunityTagHeader(
    title: String,
    tag: String,
    tagColor: String,
    description: String,
    totalMembers: Int,
    mutualFriendsList: PersistentList<UserUiModel>,
    totalMutualFriends: Int,
    onTagClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The height stays at 140dp whether or not the description line is shown.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(140.dp)
            .padding(start = 32.dp, end = 32.dp)
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        CardTitle(title)
        Spacer(modifier = Modifier.height(2.dp))
        // The member count text is built from totalMembers, not from the size of any list.
        showTitle(title = "$totalMembers members")
        Spacer(modifier = Modifier.height(4.dp))
        TagChip(tag, tagColor.toColor(), onTagClick)
        // The description is shown only when non-empty, as a single centred line cut with an
        // ellipsis. An empty description also drops its 4dp spacer.
        if (description.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = description,
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTypography.current.body2Reg
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val mutualFriends = mutualFriendsList
            // Both checks are needed. A positive total with an empty list shows nothing, and so
            // does a zero total with a non-empty list.
            if (totalMutualFriends > 0 && mutualFriends.isNotEmpty()) {
                val showMembers =
                    if (mutualFriends.size > 3) mutualFriends.subList(0, 3) else mutualFriends
                // Entries whose userName and firstName are both empty are dropped after the cap of
                // three. The stack can therefore show fewer than three avatars even when the list
                // is longer.
                AvatarStack(
                    showMembers.filterNot { it.userName.isEmpty() && it.firstName.isEmpty() }
                        .map { it.firstName to it.userName }
                        .let { ImmutableList(it) },
                    size = 24f,
                    overlap = 20f,
                    borderWidth = 1f
                )
                // Gap after the avatars depends on how many of them are shown
                val spacerWidth = when (showMembers.count { !(it.userName.isEmpty() && it.firstName.isEmpty()) }) {
                    // The count uses the same filter as the stack, so the gap follows the avatars
                    // actually drawn. For example, two drawn avatars give 25dp, and zero drawn
                    // gives the 8dp fallback.
                    1 -> 5.dp
                    2 -> 25.dp
                    3 -> 45.dp
                    else -> 8.dp
                }
                Spacer(modifier = Modifier.width(spacerWidth))
                // The wording is chosen from totalMutualFriends, not from the list. The outer
                // check guarantees a total above zero, so the else branch only handles totals of
                // four or more.
                val mutualFriendsText = when {
                    totalMutualFriends == 1 -> stringResource(R.string.mutual_friend_one)
                    totalMutualFriends in 2..3
                        -> stringResource(
                        R.string.mutual_friends, totalMutualFriends
                    )

                    else -> {
                        // The count comes from the total, not the list size, less the three shown;
                        // for example, a total of 5 gives 2, and a total of 4 gives 1 and the
                        // singular text.
                        val diff = totalMutualFriends - 3
                        if (diff == 1) stringResource(R.string.other_mutual_friend_one)
                        else stringResource(R.string.other_mutual_friends, diff)
                    }
                }
                // The text sits to the right of the avatars, vertically centred in the row.
                showTitle(title = mutualFriendsText)
            }
        }
    }
}
