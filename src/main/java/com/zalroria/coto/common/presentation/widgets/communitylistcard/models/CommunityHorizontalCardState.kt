/*
 * Builds the display state for a horizontal community card from a feed row item. The data class
 * carries display fields and click callbacks. The companion factory reads the row's nullable
 * community and fills each field from it, falling back to row-level category data, empty strings
 * or zero counts. It also turns participation status, joining type and owner type into UI models,
 * and passes the callbacks through unchanged.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.feed.RowItem

import app.ui.model.CommunityPrivacyState
import app.ui.model.JoiningTypeUiState
import app.ui.model.OwnerRole
import app.ui.model.JoinActionResolver

/**
 * participationState is the only var, so it can be reassigned after construction. id and index
 * keep their defaults of "" and 0 unless set directly, because from() never sets them.
 */
data class CommunityHorizontalCardState(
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
    override val onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
    override val onTagClick: (name: String, id: String) -> Unit,
    override val onItemClick: (id: String) -> Unit,
    override val isLoading: Boolean = false,
    override val onScreenEventShown: () -> Unit = {},
    override val joiningType: JoiningTypeUiState,
    override val ownerType: OwnerRole = OwnerRole.UNKNOWN,
) : CommunityHorizontalCardStateModel {
    companion object {
        /**
         * ownerType is found by scanning OwnerRole.values() for a value equal to the community's
         * owner type value, or to "" when that is null. If nothing matches, it is
         * OwnerRole.UNKNOWN.
         */
        fun from(
            rowItem: RowItem,
            onTagClick: (String, String) -> Unit,
            onItemClick: (id: String) -> Unit,
            onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
            onScreenEventShown: () -> Unit = {},
        ): CommunityHorizontalCardState {

            // community can be null, and then every field below takes its fallback.
            val community = rowItem.community

            // tag and tagColor use the community category first, then rowItem.categoryDto, then
            // "". tagId has no row-level fallback, so a card can show a tag name with an empty
            // tagId.
            return CommunityHorizontalCardState(
                communityId = community?.id.orEmpty(),
                coverImageUrl = community?.coverImage.orEmpty(),
                communityProfileImage = community?.avatar.orEmpty(),
                title = rowItem.title,
                totalMembers = community?.memberCount ?: 0,
                tag = community?.category?.title ?: rowItem.categoryDto?.title.orEmpty(),
                tagId = community?.category?.id.orEmpty(),
                tagColor = community?.category?.defaultColor ?: rowItem.categoryDto?.defaultColor.orEmpty(),
                description = community?.subTitle.orEmpty(),
                totalMutualFriends = community?.mutualFriendsCount ?: 0,
                unreadPostsCount = community?.unreadPostsCount ?: 0,
                participationState = when (community?.participationStatus?.value) {
                    // Statuses are compared by their value strings. A JOINED community gets
                    // UnknownStateResolver and a NOT_JOINED one gets MemberResolver.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                    // REQUESTED gets CancelStateResolver. A null community, a null status or any
                    // other value gets IdleResolver, not the constructor default MemberResolver.
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                communityPrivacyState = CommunityPrivacyState.fromJoiningType(community?.joiningType),
                onParticipationStatusChanged = onParticipationStatusChanged,
                onTagClick = onTagClick,
                onItemClick = onItemClick,
                onScreenEventShown = onScreenEventShown,
                joiningType = JoiningTypeUiState.fromJoiningType(
                    community?.joiningType
                ),
                ownerType = OwnerRole.values()
                    .firstOrNull { ownerRole -> ownerRole.value == community?.ownerType?.value.orEmpty() }
                    ?: OwnerRole.UNKNOWN,
            )
        }
    }
}
