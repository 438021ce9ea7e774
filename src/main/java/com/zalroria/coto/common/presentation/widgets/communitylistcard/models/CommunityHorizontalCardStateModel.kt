/*
 * Declares the read-only contract that a horizontal community card's state exposes. It holds
 * community data, join and privacy status, and tag data, plus the callbacks a card invokes for tag
 * clicks, item clicks, participation changes and shown screen events.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import app.ui.model.CommunityPrivacyState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import app.ui.model.OwnerRole
import com.zalroria.coto.presentation.general.models.State

interface CommunityHorizontalCardStateModel: State {
    override val id: String
    val index: Int
    val communityId: String
    val coverImageUrl: String
    val communityProfileImage: String
    val title: String
    val totalMembers: Int
    val totalMutualFriends: Int
    val description: String
    val communityPrivacyState: CommunityPrivacyState?
    val ownerType: OwnerRole
    /**
     * This is the only `var` in the contract, so implementations must allow `participationState`
     * to be reassigned after construction, while every other member stays read-only.
     */
    var participationState: JoinActionResolver
    val unreadPostsCount: Int
    val isLoading: Boolean
    val tag: String
    val tagColor: String
    val tagId: String
    val onTagClick: (String, String) -> Unit
    val onItemClick: (String) -> Unit
    val onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit
    val onScreenEventShown: () -> Unit
    val joiningType: JoiningTypeUiState
}
