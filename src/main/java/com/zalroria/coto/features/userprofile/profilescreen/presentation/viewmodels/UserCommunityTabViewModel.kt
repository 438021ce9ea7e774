/*
 * Loads a user's communities into three paged tabs (created and joined combined, created only,
 * joined only) and turns the join, request and cancel actions on each card into server calls. Each
 * tab pairs a paging adapter, whose state holds the next page cursor, with a private list that
 * grows page by page and is published into the screen state as a copy. Loading goes from
 * getCommunityList through the tab's adapter to getCommunityListData, which fetches one page, maps
 * each community to a card and updates the totals. Card callbacks take the list of the currently
 * selected tab when clicked, call the use case, replace that card in place and republish the list.
 * The signed-in user's id is fetched once at creation and compared with the requested id when each
 * query is built.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import analytics.AvailabilityLabel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.community.main.domain.models.GetCommunitiesQueryParams
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.UserCommunityCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.toJoined
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.toNotJoined
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.toRequested
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.AvailabilityKind
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserCommunityTabState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.userlist.flow.ResultFlowSource
import app.userlist.flow.collectResultDefault
import app.userlist.flow.setDefaultPageWindow
import result.ScreenOutcome
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityThreadSource
import usecase2.FlowCursorUseCase
import javax.inject.Inject
import world.eve.coto.R
import navigation.toDestination

/**
 * Hilt view model that holds the three tab lists and their paging adapters, and owns the loader,
 * error event and tab counts in the screen state.
 */
@HiltViewModel
class UserCommunityTabViewModel @Inject constructor(
    private val getUserIdUseCase: FlowCursorUseCase,
    private val getCommunitiesUseCase: CommunityThreadSource,
    private val communityRequestUseCases: CommunityRequestUseCases,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val allTabPageAdapter: ResultFlowSource<List<State>>,
    private val createdTabPageAdapter: ResultFlowSource<List<State>>,
    private val joinedTabPageAdapter: ResultFlowSource<List<State>>,
    private val tracker: AnalyticsTracker,
    private val navigator: NavigationRouter
) : ViewModel() {

    /**
     * Private mutable flow behind the read-only state; every change goes through update with copy,
     * so the screen only ever sees whole state objects.
     */
    private val _state = MutableStateFlow(UserCommunityTabState())
    val state: StateFlow<UserCommunityTabState> = _state
    /**
     * This list accumulates the combined tab's pages across requests and is published into state
     * as a copy.
     */
    private val allTabList: MutableList<State> = mutableListOf()
    /**
     * Paging events of the combined tab's adapter, exposed for the screen to observe; the created
     * and joined fields below do the same for their own adapters.
     */
    val allTabPagingState: MutableStateFlow<ScreenOutcome> = allTabPageAdapter.events

    private val createdTabList: MutableList<State> = mutableListOf()
    val createdTabPagingState: MutableStateFlow<ScreenOutcome> = createdTabPageAdapter.events

    private val joinedTabList: MutableList<State> = mutableListOf()
    val joinedTabPagingState: MutableStateFlow<ScreenOutcome> = joinedTabPageAdapter.events

    /**
     * Selected tab index; 0 and any value besides the two constants below select the combined tab
     * in tabAdapter and tabList.
     */
    val tabIndexState: MutableState<Int> = mutableStateOf(0)

    /**
     * Page cursor of the combined tab, read from the adapter on every access; getQueryParam sends
     * it with the next request.
     */
    val allPageCursor: MutableStateFlow<String>
        get() = allTabPageAdapter.state

    val createdPageCursor: MutableStateFlow<String>
        get() = createdTabPageAdapter.state

    val joinedPageCursor: MutableStateFlow<String>
        get() = joinedTabPageAdapter.state

    /**
     * Tab indices matched against tabIndexState; for example 2 selects the joined tab's adapter
     * and list.
     */
    companion object {
        const val CREATED_TAB = 1
        const val JOINED_TAB = 2
    }
    /**
     * Fetches one page for the given status and returns only that page's mapped cards, while the
     * matching tab list keeps every page. A failure is returned as is and leaves the lists,
     * cursors and counts unchanged.
     */
    private suspend fun getCommunityListData(
        userId: String,
        participationStatus: ParticipationStatus
    ): Result2<List<State>> {
        Timber.i("getCommunityListData(${participationStatus.value})")
        val communityList = mutableListOf<State>()
        when (val result = getCommunitiesUseCase(getQueryParam(userId, participationStatus))) {
            is Result2.Failure -> {
                Timber.i(result.error, "UserCommunityErr ${result.error.message}")
                return Result2.Failure(result.error)
            }
            is Result2.Success -> {
                Timber.i("UserCommunity ${result.value}")
                when (participationStatus) {
                    ParticipationStatus.CREATED_JOINED -> {
                        // Each community becomes a card state whose kind follows the community's
                        // own participation status, not the tab being loaded.
                        val list = result.value.communities.map { paginationData ->
                            mapToCommunityList(paginationData)
                        }
                        communityList.addAll(list)
                        // The page window is set to the size of this page, before the cursor is
                        // replaced below.
                        allTabPageAdapter.setDefaultPageWindow(communityList.size)
                        // This is still the cursor that the request was sent with. When it is
                        // empty, the request was for the first page, so earlier contents are
                        // dropped and this page replaces them instead of being appended.
                        if (allTabPageAdapter.state.value.isEmpty()) {
                            allTabList.clear()
                        }
                        allTabList.addAll(communityList)
                        // Stores the next page cursor from the response, which the next call to
                        // getQueryParam will read.
                        allTabPageAdapter.submitQuery(result.value.nextPageCursor)
                        // The combined response updates both totals, while the created and joined
                        // branches below each update only their own count.
                        _state.update { screenData ->
                            screenData.copy(
                                createdTabCount = result.value.totalCreatedCount,
                                joinedTabCount = result.value.totalJoinedCount
                            )
                        }
                    }
                    ParticipationStatus.CREATED -> {
                        val list = result.value.communities.map { paginationData ->
                            mapToCommunityList(paginationData)
                        }
                        communityList.addAll(list)
                        createdTabPageAdapter.setDefaultPageWindow(communityList.size)
                        if (createdTabPageAdapter.state.value.isEmpty()) {
                            createdTabList.clear()
                        }
                        createdTabList.addAll(communityList)
                        createdTabPageAdapter.submitQuery(result.value.nextPageCursor)
                        _state.update { screenData ->
                            screenData.copy(
                                createdTabCount = result.value.totalCreatedCount
                            )
                        }
                    }
                    ParticipationStatus.JOINED -> {
                        val list = result.value.communities.map { paginationData ->
                            mapToCommunityList(paginationData)
                        }
                        communityList.addAll(list)
                        joinedTabPageAdapter.setDefaultPageWindow(communityList.size)
                        if (joinedTabPageAdapter.state.value.isEmpty()) {
                            joinedTabList.clear()
                        }
                        joinedTabList.addAll(communityList)
                        joinedTabPageAdapter.submitQuery(result.value.nextPageCursor)
                        _state.update { screenData ->
                            screenData.copy(
                                joinedTabCount = result.value.totalJoinedCount
                            )
                        }
                    }
                    else -> {
                        Timber.i("getCommunityListData: else Unknown status")
                    }
                }
            }
        }

        // After an unhandled status the list is empty and no tab list or cursor changes.
        return Result2.Success(communityList)
    }

    // The signed-in user's own communities are requested without a user id.
    private fun getQueryParam(
        userId: String,
        participationStatus: ParticipationStatus
    ): GetCommunitiesQueryParams {
        // Reads the cursor of the adapter that matches the status, so each tab pages on its own; a
        // status without a tab gets an empty cursor.
        val pageCursor = when (participationStatus) {
            ParticipationStatus.CREATED_JOINED -> allTabPageAdapter.state.value
            ParticipationStatus.CREATED -> createdTabPageAdapter.state.value
            ParticipationStatus.JOINED -> joinedTabPageAdapter.state.value
            else -> ""
        }
        // The user id is sent only when it differs from the id stored by getUserId.
        return if (userId != state.value.userId) {
            GetCommunitiesQueryParams(userId, pageCursor, participationStatus)
        } else {
            GetCommunitiesQueryParams(pageCursor = pageCursor, participationStatus = participationStatus)
        }
    }

    /**
     * Adapter of the selected tab; retry uses it.
     */
    private val tabAdapter: ResultFlowSource<List<State>>
        get() = when (tabIndexState.value) {
            CREATED_TAB -> createdTabPageAdapter
            JOINED_TAB -> joinedTabPageAdapter
            else -> allTabPageAdapter
        }
    /**
     * Accumulated list of the selected tab; the click handlers capture it before starting their
     * requests.
     */
    private val tabList: MutableList<State>
        get() = when (tabIndexState.value) {
            CREATED_TAB -> createdTabList
            JOINED_TAB -> joinedTabList
            else -> allTabList
        }
    /**
     * Starts loading a page for the given status on the main dispatcher. The first block given to
     * the adapter fetches the page, and the second publishes a copy of the whole accumulated tab
     * list, so state never shares the mutable list.
     */
    fun getCommunityList(userId: String, participationStatus: ParticipationStatus) {
        Timber.i("getCommunityList(${participationStatus.value})")
        viewModelScope.launch(dispatcherProvider.main) {
            when (participationStatus) {
                ParticipationStatus.CREATED_JOINED -> allTabPageAdapter.collectResultDefault(
                    { getCommunityListData(userId, participationStatus) },
                    { _state.update { stateData -> stateData.copy(allTabList = allTabList.toList()) } }
                )
                ParticipationStatus.CREATED -> createdTabPageAdapter.collectResultDefault(
                    { getCommunityListData(userId, participationStatus) },
                    { _state.update { stateData -> stateData.copy(createdTabList = createdTabList.toList()) } }
                )
                ParticipationStatus.JOINED -> joinedTabPageAdapter.collectResultDefault(
                    { getCommunityListData(userId, participationStatus) },
                    { _state.update { stateData -> stateData.copy(joinedTabList = joinedTabList.toList()) } }
                )
                else -> Timber.i("getCommunityList: else Unknown status")
            }
        }
    }

    /**
     * Stores the signed-in user's id in state, or an empty string when the use case fails;
     * getQueryParam compares requested ids with this value.
     */
    private fun getUserId() {
        Timber.i("User profile screen: getUserId")
        viewModelScope.launch(dispatcherProvider.main) {
            _state.update {
                it.copy(
                    userId = when (val result = getUserIdUseCase.invoke()) {
                        is Result2.Failure -> ""
                        is Result2.Success -> result.value
                    }
                )
            }
        }
    }

    /**
     * Runs at creation, so the id lookup starts before any page request; it completes
     * asynchronously.
     */
    init {
        getUserId()
    }

    /**
     * JOINED, NOT_JOINED and REQUESTED each get their own card kind; any other status, CREATED
     * included, gets a Joined card.
     */
    private fun mapToCommunityList(community: Community): State {
        Timber.i("mapToCommunityList")

        return when (community.participationStatus) {
            ParticipationStatus.JOINED -> mapToJoinedList(community)
            ParticipationStatus.NOT_JOINED -> mapToNotJoinedList(community)
            ParticipationStatus.REQUESTED -> mapToRequestedList(community)
            else -> mapToJoinedList(community)
        }
    }

    private fun mapToJoinedList(community: Community): State {
        Timber.i("mapToJoinedList")

        return UserCommunityCardState.Joined(
            id = community.id,
            title = community.title,
            totalMembers = community.memberCount,
            profileImageUrl = community.avatar,
            onClick = ::onItemClicked
        )
    }

    /**
     * The card's actions depend on the joining type: OPEN gets a direct join action and any other
     * kind, including a missing joining type, gets a request-to-join action. Both actions end in
     * onJoinClick, differing only in isJoinCta.
     */
    private fun mapToNotJoinedList(community: Community): State {
        return UserCommunityCardState.NotJoined(
            id = community.id,
            title = community.title,
            totalMembers = community.memberCount,
            profileImageUrl = community.avatar,
            onClick = ::onItemClicked
        ).apply {
            // A null joining type or kind becomes an empty string here and so falls into the else
            // branch.
            when (community.joiningType?.kind?.value ?: "") {
                JoiningTypeKind.OPEN.value -> {
                    this.onJoinClick =
                        { index, communityId -> onJoinClicked(index, communityId, community.availability.kind) }
                }
                else -> {
                    this.onRequestToJoinClick =
                        { index, communityId -> onRequestToJoinClicked(index, communityId, community.availability.kind) }
                }
            }
        }
    }

    private fun mapToRequestedList(community: Community): State {
        return UserCommunityCardState.Requested(
            id = community.id,
            title = community.title,
            totalMembers = community.memberCount,
            profileImageUrl = community.avatar,
            onClick = ::onItemClicked,
            onCancelRequestClick = { index, communityId ->
                onCancelRequestClicked(index, communityId, community.availability.kind)
            }
        )
    }

    /**
     * Direct join: on success the NotJoined card becomes Joined.
     */
    private fun onJoinClicked(index: Int, communityId: String, availabilityKind: AvailabilityKind) {
        Timber.i("onJoinClicked($index, ${availabilityKind.value})")
        onJoinClick(index, communityId, availabilityKind, true)
    }

    /**
     * Cancels a pending join request; on success the Requested card at index goes back to
     * NotJoined.
     */
    private fun onCancelRequestClicked(index: Int, communityId: String, availabilityKind: AvailabilityKind) {
        Timber.i("onCancelRequestClicked($index, ${availabilityKind.value})")

        // The loader is shown before the request; success hides it here and failure hides it
        // through onFailure.
        updateLoader(true)
        // The list is picked by the tab selected when the card was clicked.
        val list = tabList
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = communityRequestUseCases.cancelJoinRequest(communityId)) {
                is Result2.Failure -> {
                    onThrowable(result.error)
                }
                is Result2.Success -> {
                    triggerEvent("cancel_join_community", mapOf("community_id" to communityId))
                    updateLoader(false)

                    // Nothing is replaced when the list is empty. Otherwise the index must point
                    // into the list of the tab selected at the click.
                    if (list.count() > 0) {
                        val userState: State = list[index]
                        if (userState is UserCommunityCardState.Requested) {
                            // The restored card always gets a request-to-join action, whatever
                            // joining type the community had.
                            list[index] =
                                userState.toNotJoined { i, cId ->
                                    onRequestToJoinClicked(i, cId, availabilityKind)
                                }
                        }
                    }
                    // Republished even when nothing was replaced, for example when the card at
                    // index was not Requested.
                    updateCommunityList(list)
                }
            }
        }
    }

    /**
     * Request to join: uses the same join call as a direct join, but success turns the card into
     * Requested with a cancel action instead of Joined.
     */
    private fun onRequestToJoinClicked(index: Int, communityId: String, availabilityKind: AvailabilityKind) {
        Timber.i("onRequestToJoinClicked($index, ${availabilityKind.value})")
        onJoinClick(index, communityId, availabilityKind, false)
    }

    /**
     * Logs the analytics event at once, then navigates to the community feed with the community id
     * and a fixed landing value.
     */
    private fun onItemClicked(communityId: String) {
        Timber.i("User profile screen: community::onItemClicked > to view community profile")
        triggerEvent("view_community")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.CommunityFeed().toDestination(mapOf(
                        "community_id" to communityId,
                        "general_landing" to "interactive"
                    ))
            )
        }
    }

    /**
     * Finds which state field to update by reference identity, not contents; a list that is
     * neither the created nor the joined list is published as the combined tab. For example, the
     * joinedTabList captured by a click replaces joinedTabList in state.
     */
    private fun updateCommunityList(list: List<State>) {
        Timber.i("updateCommunityList(TotalSize=${list.size})")
        _state.update {
            when {
                list === createdTabList -> it.copy(createdTabList = list.toList())
                list === joinedTabList -> it.copy(joinedTabList = list.toList())
                else -> it.copy(allTabList = list.toList())
            }
        }
    }

    /**
     * Shared by join and request to join. The tab list is captured before launching, so the result
     * goes into the list of the tab where the click happened even if the tab changes while the
     * request runs.
     */
    private fun onJoinClick(index: Int, communityId: String, availabilityKind: AvailabilityKind, isJoinCta: Boolean) {
        updateLoader(true)
        val list = tabList
        viewModelScope.launch(dispatcherProvider.main) {
            // Only PUBLIC maps to the public label; every other availability kind is reported as
            // private in the analytics parameters.
            val availability = if (availabilityKind == AvailabilityKind.PUBLIC) AvailabilityLabel.PUBLIC else AvailabilityLabel.PRIVATE
            val availabilityKindValue = availability.getAvailabilityLabel()
            when (val result = communityRequestUseCases.joinCommunity(communityId)) {
                is Result2.Failure -> {
                    onThrowable(result.error)
                }
                is Result2.Success -> {
                    triggerEvent("join_community", mapOf("community_id" to communityId, "availability" to availabilityKindValue))
                    updateLoader(false)
                    if (list.count() > 0) {
                        val userState: State = list[index]
                        if (userState is UserCommunityCardState.NotJoined) {
                            // For example, a NotJoined card at index 3 becomes Joined when
                            // isJoinCta is true, or Requested with a cancel action when it is
                            // false. That cancel action leads to onCancelRequestClicked, which can
                            // turn it back into NotJoined.
                            list[index] =
                                if (isJoinCta) userState.toJoined() else {
                                    userState.toRequested { i, cId ->
                                        onCancelRequestClicked(i, cId, availabilityKind)
                                    }
                                }
                        }
                    }
                    updateCommunityList(list)
                }
            }
        }
    }

    private fun updateLoader(isLoading: Boolean) {
        Timber.i("updateLoader $isLoading")
        _state.update { state -> state.copy(isLoading = isLoading) }
    }

    /**
     * A GenericApiError shows the message of the error it wraps, and any other throwable its own
     * message; a null message becomes an empty string.
     */
    private fun onThrowable(throwable: Throwable) {
        Timber.i("onThrowable")
        onFailure(
            if (throwable is ErrorState.GenericApiError) {
                throwable.error.message ?: ""
            } else {
                throwable.message ?: ""
            }
        )
    }

    /**
     * Hides the loader and emits an error event that pairs the generic server error string
     * resource with the detail message.
     */
    private fun onFailure(errorMessage: String? = null) {
        Timber.i("onFailure $errorMessage")
        _state.update { state ->
            state.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    errorMessage ?: ""
                )
            )
        }
    }

    /**
     * Sends an analytics event; the default parameters are an empty map.
     */
    private fun triggerEvent(event: String, params: Map<String, String> = mapOf()) {
        tracker.track(event, params)
    }

    /**
     * Resets all three paging adapters before the view model is cleared.
     */
    override fun onCleared() {
        Timber.i("Entered onCleared, clearing the page to empty, list state to Idle and canPaginate to false")
        allTabPageAdapter.reset()
        createdTabPageAdapter.reset()
        joinedTabPageAdapter.reset()
        super.onCleared()
    }

    /**
     * The adapter to refresh is chosen by the selected tab, while the reload block loads the
     * status it is given; both should refer to the same tab.
     */
    fun retry(userId: String, participationStatus: ParticipationStatus) {
        Timber.i("retry(${participationStatus.value})")

        viewModelScope.launch(dispatcherProvider.main) {
            tabAdapter.refreshWithRetry {
                getCommunityList(userId, participationStatus)
            }
        }
    }
}
