package com.zalroria.coto.features.communityprofile.profilescreen.presentation.models

import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2 as ScreenEvent
import pairs.Pair2
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import data.remote.LoadResult

/**
 * @param community community object
 * @param showUpcomingFeatureDialog show upcoming feature dialog
 * @param isLoading is loading
 * @param isOwner is owner
 * @param communityRules community rules
 * @param communityProfileType community profile type
 * @param screenEvent screen event
 * @param participationState participation state
 * @param jointTypeState joint type state
 * @param showAlertDialog show alert dialog
 * @param isCommunityNotFound is community not found
 * @param errorMessage error message
 * @param shareLinkRequestState share link request state
 */
data class CommunityProfileState(
    override val id: String = "",
    val userId: String = "",
    val community: Community? = null,
    val showUpcomingFeatureDialog: Pair2<Boolean, Int> = Pair2(false, 0),
    val isLoading: Boolean = false,
    val isOwner: Boolean = false,
    val communityRules: String = "",
    val communityProfileType: CommunityProfileType = CommunityProfileType.None,
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val participationState: JoinActionResolver = JoinActionResolver.MemberResolver,
    val jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
    val showAlertDialog: Boolean = false,
    val isCommunityNotFound: Boolean = false,
    val errorMessage: String = "",
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val tooltipVisible: Boolean = false,
    val showAddUserTooltip: Boolean = false,
    val tooltipText: String = "",
    val addUserTooltipText: String = "",
    val shareLinkToClipboard: Boolean = false,
    val inviteButtonTitle: String = "",
    val inviteButtonIconUrl: String = "",
    val copyToastMessage: String = ""
) : State
