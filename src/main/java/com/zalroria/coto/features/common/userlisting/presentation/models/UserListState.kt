/*
 * Holds the state of a user listing as a data class that implements State: three member lists, a
 * like count, dialog and bottom-sheet visibility, a pending screen event and a likes-loading
 * result, with defaults that describe an empty screen whose likes request is still Loading.
 */
package com.zalroria.coto.features.common.userlisting.presentation.models

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.ScreenType
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import app.general.extensions.ScreenEvent2
import data.remote.LoadResult

/**
 * The var fields, such as userId, screenType and isLoading, can be changed on an existing
 * instance, while the val fields change only through copy, which builds a new instance.
 */
data class UserListState(
    override val id: String = "",
	var userId: String = "",
    val joinedMember: List<com.zalroria.coto.presentation.general.models.State> = emptyList(),
    val ownerRequestMember: List<com.zalroria.coto.presentation.general.models.State> = emptyList(),
    val likesOfPost: List<com.zalroria.coto.presentation.general.models.State> = emptyList(),
    val likeCounts: Int = 0,
    var screenType: String = ScreenType.COMMUNITY_MEMBER.value,
    var isLoading: Boolean = false,
    var isCommunityOwner: Boolean = false,
    var communityJoiningTypeKind: JoiningTypeKind = JoiningTypeKind.UNKNOWN,
    val removeMemberDialogVisibilityState: RemoveMemberDialogVisibilityState = RemoveMemberDialogVisibilityState.Hidden,
    val bottomSheetVisibilityState: BottomSheetVisibilityState = BottomSheetVisibilityState.Hidden,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val seeAllLikesRequestState: LoadResult = LoadResult.Loading,
    val likedPostData: LikedPostData = LikedPostData(null, null),
	val showConnectAll: Boolean = true
) : com.zalroria.coto.presentation.general.models.State {

    companion object {
        /**
         * EMPTY is one instance built entirely from defaults and shared by every reference to it,
         * so setting one of its var fields changes what all those references see.
         */
        val EMPTY = UserListState()
    }
}
