/*
 * Holds the state of a horizontal community card that also carries a
 * MyCommunityHorizontalCardStateType. The factory first has CommunityHorizontalCardState.from
 * build a base card state from a RowItem and the caller's callbacks. It then copies each of that
 * state's values across and adds the card type. The result implements
 * CommunityHorizontalCardStateModel, so it can be used wherever that model is expected.
 */
package com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardStateModel
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.models.feed.RowItem
import app.ui.model.CommunityPrivacyState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import app.ui.model.OwnerRole
import app.createpost.CreatePostUiState.Companion.DEFAULT

/**
 * Defaults for id, index, participationState, isLoading, onScreenEventShown and ownerType apply
 * only when the class is built directly, because from overwrites them all with the base state's
 * values. participationState is a var, so it can change after construction, and as a data class
 * field that change also affects equals and hashCode.
 */
data class MyCommunityHorizontalCardState(
    val cardType: MyCommunityHorizontalCardStateType = MyCommunityHorizontalCardStateType.CREATED,
    override val id: String = "",
    override val index: Int = 0,
    override val communityId: String,
    override val coverImageUrl: String,
    override val communityProfileImage: String,
    override val title: String,
    override val totalMembers: Int,
    override val tag: String,
    override val tagId: String,
    override val tagColor: String,
    override val description: String,
    override val totalMutualFriends: Int,
    override val unreadPostsCount: Int,
    override var participationState: JoinActionResolver = JoinActionResolver.MemberResolver,
    override val communityPrivacyState: CommunityPrivacyState,
    override val onParticipationStatusChanged: (model: ParticipationStatusChangeModel) -> Unit,
    override val onTagClick: (String, String) -> Unit,
    override val onItemClick: (String) -> Unit,
    override val isLoading: Boolean = false,
    override val onScreenEventShown: () -> Unit = {},
    override val joiningType: JoiningTypeUiState,
    override val ownerType: OwnerRole = OwnerRole.UNKNOWN,
) : CommunityHorizontalCardStateModel {
    companion object {
        /**
         * cardType defaults to CREATED, so callers building JOINED or REQUESTED cards must pass it
         * explicitly.
         */
        fun from(
            rowItem: RowItem,
            onTagClick: (String, String) -> Unit,
            onItemClick: (String) -> Unit,
            onParticipationStatusChanged: (model: ParticipationStatusChangeModel) -> Unit,
            cardType: MyCommunityHorizontalCardStateType = MyCommunityHorizontalCardStateType.CREATED,
            onScreenEventShown: () -> Unit = {},
        ): MyCommunityHorizontalCardState {
            // The callbacks go through the base factory rather than straight into the result, so
            // the stored callbacks are whatever the base state holds.
            val state = CommunityHorizontalCardState.from(
                rowItem,
                onTagClick,
                onItemClick,
                onParticipationStatusChanged,
                onScreenEventShown
            )
            // This is a field-by-field copy: a constructor property added later with a default
            // value keeps that default unless it is also copied here.
            return MyCommunityHorizontalCardState(
                cardType = cardType,
                id = state.id,
                index = state.index,
                communityId = state.communityId,
                coverImageUrl = state.coverImageUrl,
                communityProfileImage = state.communityProfileImage,
                title = state.title,
                totalMembers = state.totalMembers,
                tag = state.tag,
                tagId = state.tagId,
                tagColor = state.tagColor,
                description = state.description,
                totalMutualFriends = state.totalMutualFriends,
                unreadPostsCount = state.unreadPostsCount,
                participationState = state.participationState,
                communityPrivacyState = state.communityPrivacyState,
                onParticipationStatusChanged = state.onParticipationStatusChanged,
                onTagClick = state.onTagClick,
                onItemClick = state.onItemClick,
                isLoading = state.isLoading,
                onScreenEventShown = state.onScreenEventShown,
                joiningType=state.joiningType,
                ownerType=state.ownerType,
            )

        }
    }
}
