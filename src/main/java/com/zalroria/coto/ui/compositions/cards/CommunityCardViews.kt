/*
 * Draws a horizontal community card in Compose: an avatar with an unread badge, the title, an
 * optional description and tag chip, and a footer row when the owner type is not COMMUNITY. The
 * footer can show a member count and always shows the participation button. Taps leave through
 * small callback objects built from the card state, so the caller's lambdas in that state decide
 * what happens. While the state reports loading, an indicator is drawn centred over the whole
 * card. The JvmName fixes the JVM class that holds these top-level functions.
 */
@file:JvmName("CommunityCardViews")

package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.image.ProfileImageBadge as CommunityAvatar
import app.ui.button.SecondaryOutlinedButton
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import app.ui.model.OwnerRole as OwnerType
import app.ui.model.JoiningKindUi
import extensions.toColor
import loading.LoadingIndicator
import app.invite.ParcelWriter.createJoinButton as participationButtonState
import texts.TagChip
import texts.TitleText
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import texts.AppText as DescriptionText
import world.eve.coto.R

/**
 * Builds a 160x28dp outlined join button. When joiningType is null, the button-state builder gets
 * null and the click model falls back to JoiningKindUi.UnknownKindUi.
 */
@Composable
fun participationButton(
    communityId: String,
    participationState: JoinActionResolver,
    joiningType: JoiningTypeUiState?,
    onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .width(160.dp)
            .height(28.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // remember is keyed on the handler and all three inputs, so the same onClick lambda is
        // reused across recompositions and is rebuilt only when one of them changes.
        SecondaryOutlinedButton(
            participationButtonState(
                participationState,
                joiningType?.joiningType,
                LocalTypography.current.buttonSemiBold
            ),
            onClick = remember(onParticipationStatusChanged, communityId, participationState, joiningType) {
                { onParticipationStatusChanged(ParticipationStatusChangeModel(communityId = communityId, participationState = participationState, jointTypeState = joiningType?.joiningType ?: JoiningKindUi.UnknownKindUi)) }
            },
            modifier = Modifier
                .width(160.dp)
                .height(28.dp)
        )
    }
}

@Composable
fun communityCard(
    state: CommunityHorizontalCardState,
    onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
    modifier: Modifier = Modifier,
    isFooterVisible: Boolean = false
) {

    // Padding is applied before clickable, so the 8dp margins on the start, top and end don't
    // react to taps; only the card body calls CardClickHandler.
    Card(
        modifier = modifier
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .fillMaxHeight()
            .wrapContentHeight()
            .clickable(onClick = CardClickHandler(state = state)),
        shape = LocalShapes.current.cardShape
    ) {
        // The Box centres its children, so the loading indicator added after the Row is painted on
        // top of it in the middle of the card.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalEveColors.current.getGrayF5F5F5())
                    .wrapContentHeight()
                    .padding(8.dp)
            ) {
                // The avatar is fixed at 88dp and shows unreadPostsCount as its badge; its own
                // taps go to CommunityCardClickHandler rather than to the card's click.
                CommunityAvatar(
                    imageUrl = state.communityProfileImage,
                    name = state.title,
                    contentDescription = state.title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    imageModifier = Modifier.fillMaxSize(),
                    size = 88.dp,
                    badgeCount = state.unreadPostsCount,
                    shape = LocalShapes.current.communityAvatarShape,
                    textStyle = LocalTypography.current.subTitle2SemiBold,
                    onClick = CommunityCardClickHandler(state)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 4.dp)
                        .align(Alignment.Top)
                        .fillMaxHeight()
                ) {
                    // The title always takes at least one line and at most two.
                    TitleText(text = state.title, maxLines = 2, minLines = 1)
                    // The check runs on the untrimmed text, so a description of only spaces still
                    // adds the spacer and renders as blank text after trim.
                    if (state.description.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        DescriptionText(text = state.description.trim())
                    }
                    if (state.tag.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        // tagColor is turned into a Color from its colour string.
                        TagChip(state.tag, state.tagColor.toColor(), CommunityTagClickAction(state))
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // Cards whose owner type is COMMUNITY get no footer row, so they show neither
                    // a member count nor a join button.
                    if (state.ownerType != OwnerType.COMMUNITY) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                        ) {
                            // isFooterVisible defaults to false, so the member icon and count
                            // appear only when the caller asks for them; the join button is shown
                            // either way.
                            if (isFooterVisible) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_member),
                                    contentDescription = null,
                                    modifier = Modifier.size(22.dp),
                                    tint = LocalEveColors.current.getGray585858()
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = state.totalMembers.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = LocalEveColors.current.getGray585858(),
                                    style = LocalTypography.current.caption
                                )
                            }
                            // The weighted spacer takes up all the free width, which pushes the
                            // join button to the row's end whether or not the member count is
                            // shown.
                            Spacer(modifier = Modifier.weight(1f, fill = true))
                            // The model that participationButton builds is dropped here; the click
                            // instead calls ParticipationChangeHandler, built from the caller's
                            // handler and the state, with state.tag.
                            participationButton(
                                communityId = state.communityId,
                                participationState = state.participationState,
                                joiningType = state.joiningType,
                                onParticipationStatusChanged = {
                                    ParticipationChangeHandler(onParticipationStatusChanged, state)(state.tag)
                                }
                            )
                        }
                    }
                }
            }
            if (state.isLoading) {
                LoadingIndicator(size = 110)
            }
        }
    }
}

/**
 * Unlike CardToggleAction, it ignores isLoading and always passes the community id to onItemClick.
 */
private class CardClickHandler(
    private val state: CommunityHorizontalCardState
) :
    Function0<Unit> {
    override fun invoke() {
        state.onItemClick(state.communityId)
    }
}
