/*
 * Snapshot of everything the category screen shows: the query, loading and error flags,
 * share-sheet visibility and share-link request state, which screen type is active with its search
 * and landing sub-states, a pending screen event, and the community data being built. Every field
 * has a default, so the no-argument constructor gives a Landing screen with share-link state
 * Loading and no event, and copy yields changed snapshots.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.models

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityInfo
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.FromType
import app.general.extensions.ScreenEvent2 as ScreenEvent
import data.remote.LoadResult

/**
 * onRetry is a lambda, so the generated equals compares it by reference. Two states that differ
 * only in a newly created retry lambda are therefore unequal.
 */
data class CommunityCategoryUiState(
    override val id: String = "",
    val query: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val showShareCommunityBottomSheet: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val onRetry: () -> Unit = {},
    val canEnableCreateCommunity: Boolean = false,
    val screenType: CategoryScreenType = CategoryScreenType.Landing,
    val searchCategoryState: SearchCategoryState = SearchCategoryState(),
    val landingCategoryState: LandingCategoryState = LandingCategoryState(),
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val createCommunityInfo: CreateCommunityInfo = CreateCommunityInfo(),
    val fromType: FromType = FromType.EDIT_COMMUNITY_CATEGORY_SELECTION,
    val community: Community? = null,
    val selectedUserIds: List<String> = emptyList(),
    val previousScreen: String = "",
    val isFromDeepLink: Boolean = false,
    val referralConfigItem: ReferralConfigItem? = null
) : State
