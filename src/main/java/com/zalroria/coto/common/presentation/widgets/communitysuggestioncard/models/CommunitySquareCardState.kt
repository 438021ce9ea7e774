/*
 * Builds the state of a square community suggestion card from a feed RowItem. from copies the
 * display fields out of the item's community, turns its kols and mutual friends into UserUiModel
 * lists, and picks a JoinActionResolver from the participation status. It also stores the caller's
 * three lambdas so the card can hand taps and join changes back to its owner.
 */
package com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import app.ui.model.CommunityPrivacyState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import app.ui.model.UserUiModel

/**
 * id and index are never set by from, so cards built there keep the empty id and 0; the
 * MemberResolver default of participationState is always replaced by from.
 */
data class CommunitySquareCardState(
    override val id: String = "",
    val index: Int = 0,
    val communityId: String,
    val coverImageUrl: String,
    val communityProfileImageUrl: String,
    val title: String,
    val totalMembers: Int,
    val tag: String,
    val tagColor: String,
    val description: String,
    val membersList: ImmutableList<UserUiModel>,
    val mutualFriendsList: ImmutableList<UserUiModel>,
    val totalMutualFriends: Int,
    val unreadPostsCount: Int,
    val communityPrivacyState: CommunityPrivacyState,
    val participationState: JoinActionResolver = JoinActionResolver.MemberResolver,
    val gotToDetail: () -> Unit,
    val onTagClick: () -> Unit,
    val onParticipationStatusChanged : (ParticipationStatusChangeModel) -> Unit,
    val isLoading: Boolean = false,
    val isVisible: Boolean = true,
    val joiningType: JoiningTypeUiState?,
) : State {
    companion object {
        fun from(
            rowItem: RowItem,
            gotToDetail: () -> Unit,
            onTagClick: () -> Unit,
            onParticipationStatusChanged : (ParticipationStatusChangeModel) -> Unit,
        ): CommunitySquareCardState {
            // A null community turns every community-derived string into an empty string and every
            // count into 0. tag and tagColor fall back to the item's categoryDto only when the
            // community's value is null: a community category title of null with a categoryDto
            // title of Music gives tag Music, while a non-null empty title is kept. title is taken
            // from the row item itself, not from the community.
            return CommunitySquareCardState(
                communityId = rowItem.community?.id.orEmpty(),
                title = rowItem.title,
                coverImageUrl = rowItem.community?.coverImage.orEmpty(),
                communityProfileImageUrl = rowItem.community?.avatar.orEmpty(),
                totalMembers = rowItem.community?.memberCount ?: 0,
                tag = rowItem.community?.category?.title ?: rowItem.categoryDto?.title.orEmpty(),
                tagColor = rowItem.community?.category?.defaultColor ?: rowItem.categoryDto?.defaultColor.orEmpty(),
                description = rowItem.community?.subTitle.orEmpty(),
                membersList = rowItem.community?.kols?.map {
                    // Both lists map the same six user fields into UserUiModel and are made
                    // immutable; a null list gives an empty persistent list.
                    UserUiModel(
                        avatar = it.avatarUrl,
                        firstName = it.firstName,
                        id = it.id,
                        lastName = it.lastName,
                        type = it.type,
                        userName = it.userName
                    )
                }?.toImmutableList() ?: persistentListOf(),
                mutualFriendsList = rowItem.community?.mutualFriends?.map {
                    UserUiModel(
                        avatar = it.avatarUrl,
                        firstName = it.firstName,
                        id = it.id,
                        lastName = it.lastName,
                        type = it.type,
                        userName = it.userName
                    )
                }?.toImmutableList() ?: persistentListOf(),
                totalMutualFriends = rowItem.community?.mutualFriendsCount ?: 0,
                unreadPostsCount = rowItem.community?.unreadPostsCount ?: 0,
                gotToDetail = gotToDetail,
                onTagClick = onTagClick,
                participationState = when (rowItem.community?.participationStatus?.value) {
                    // Statuses are compared by their value string; a null community, a null status
                    // or any other value selects IdleResolver. The privacy state and joiningType
                    // below both come from the same community joiningType, which may be null.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                onParticipationStatusChanged = onParticipationStatusChanged,
                communityPrivacyState = CommunityPrivacyState.fromJoiningType(
                    rowItem.community?.joiningType
                ),
                joiningType = JoiningTypeUiState.fromJoiningType(
                    rowItem.community?.joiningType
                )
            )
        }
    }
}
