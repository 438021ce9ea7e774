/*
 * Models a community list card in one of three membership states that share a title, member count,
 * image URL and click callback; conversion functions move a card between states by copying those
 * shared fields.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import com.zalroria.coto.presentation.general.models.State

sealed interface UserCommunityCardState : State {

    val title: String

    val totalMembers: Int

    val profileImageUrl: String

    /**
     * Takes the community id; conversions between states pass this same callback along.
     */
    val onClick: (communityId: String) -> Unit

    data class Joined(
        override val id: String,
        override val title: String,
        override val totalMembers: Int,
        override val profileImageUrl: String,
        override val onClick: (communityId: String) -> Unit,
    ) : UserCommunityCardState

    data class Requested(
        override val id: String,
        override val title: String,
        override val totalMembers: Int,
        override val profileImageUrl: String,
        override val onClick: (communityId: String) -> Unit,
        val onCancelRequestClick: (itemId: Int, communityId: String) -> Unit,
    ) : UserCommunityCardState

    /**
     * Both callbacks are mutable and null by default, so a card can exist before either action is
     * set; converting from Requested sets only onRequestToJoinClick.
     */
    data class NotJoined(
        override val id: String,
        override val title: String,
        override val totalMembers: Int,
        override val profileImageUrl: String,
        override val onClick: (communityId: String) -> Unit,
        var onJoinClick: ((itemId: Int, communityId: String) -> Unit)? = null,
        var onRequestToJoinClick: ((itemId: Int, communityId: String) -> Unit)? = null,
    ) : UserCommunityCardState
}
