/*
 * Drives a Compose screen that lists users in three modes: a community's joined members, the join
 * requests its owner must answer, and the users who liked a post shown from the home feed. Each
 * mode pages through its own ResultFlowSource, maps each user to a card state, appends the cards
 * to a SnapshotStateList owned by this ViewModel, and publishes that list inside the single
 * UserListState flow. Card callbacks lead back into the connection and join-request handlers. Each
 * handler sets isLoading, calls a use case, and then either rewrites the affected card through
 * updateState or puts a message into screenEvent, which the UI clears with onScreenEventsShown.
 * Analytics are sent through tracker and split by screenType. The community id and owner flag come
 * from SavedStateHandle, while the viewer's user id is loaded asynchronously at start.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.result.Result2 as Result
import com.zalroria.coto.apis.community.main.domain.models.GetMembersRequestParams
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.ScreenType
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.likesofpost.LikesOfPost
import com.zalroria.coto.domain.models.likesofpost.LikesOfPostQueryParams
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate
import com.zalroria.coto.domain.models.user.isPublic
import com.zalroria.coto.features.common.userlisting.presentation.models.BottomSheetVisibilityState
import com.zalroria.coto.features.common.userlisting.presentation.models.RemoveMemberDialogVisibilityState
import com.zalroria.coto.features.common.userlisting.presentation.models.UserListState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.GetMembersUseCase as GetCommunityMembersUseCase
import connections.LegacyConnectionStatusCache as ConnectionsForYouCacheUseCase
import user.connection.usecase.FetchUserConnection as AcceptConnectionRequestUseCase
import user.connection.usecase.UserConnectionRepository as AddBulkConnectionRequestUseCase
import user.connection.usecase.FetchUserConnectionAlt as AddConnectionRequestUseCase
import user.connection.usecase.FetchUserConnectionSecondary as RejectConnectionRequestUseCase
import user.connection.usecase.FetchUserConnectionTertiary as RemoveConnectionRequestUseCase
import user.connection.usecase.FetchUserConnectionQuaternary as WithdrawConnectionRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import app.util.ContentUtils.getRelativeTimeAgo as formatDate
import dispatchers.CoroutineDispatcherProvider
import flow.Emitter as EventBus
import data.remote.LoadResult as CommentEventRequest
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import post.GetLikesOfPostUseCase
import app.navigation.NavigationRouter as Navigator
import app.userlist.flow.ResultFlowSource
import app.userlist.flow.collectResultDefault
import app.userlist.flow.retry
import app.userlist.flow.setDefaultPageWindow
import result.ScreenOutcome
import app.event.CommentEvent
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.actions.ConnectionAction
import app.actions.PostAction
import app.actions.ResponseAction
import app.injection4.ResourceProvider
import app.general.extensions.ScreenEvent2 as ScreenEvent
import usecase2.FlowCursorUseCase as GetUserIdUseCase
import app.userlist.mapper.UserCardStateMapper
import app.userlist.mapper.CardStateFactory as UserListToUiStateMapper
import world.eve.coto.R
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.flow
import navigation.toDestination

@HiltViewModel
class UsersListingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val postEventBus: EventBus<CommentEvent>,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: Navigator,
    private val getCommunityMembersUseCase: GetCommunityMembersUseCase,
    private val communityRequestUseCases: CommunityRequestUseCases,
    private val addConnectionRequestUseCase: AddConnectionRequestUseCase,
    private val removeConnectionRequestUseCase: RemoveConnectionRequestUseCase,
    private val withdrawConnectionRequestUseCase: WithdrawConnectionRequestUseCase,
    private val userListToUiStateMapper: UserListToUiStateMapper,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val acceptConnectionRequestUseCase: AcceptConnectionRequestUseCase,
    private val rejectConnectionRequestUseCase: RejectConnectionRequestUseCase,
    private val getLikesOfPostUseCase: GetLikesOfPostUseCase,
    private val addBulkConnectionRequestUseCase: AddBulkConnectionRequestUseCase,
    private val tracker: AnalyticsTracker,
    @Named("Joined") val joinedPageAdapter: ResultFlowSource<PaginatedContentResponse>,
    @Named("Requested") val requestedPageAdapter: ResultFlowSource<PaginatedContentResponse>,
    private val likesPageAdapter: ResultFlowSource<LikesOfPost>,
    private val connectionsForYouCacheUseCase: ConnectionsForYouCacheUseCase,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Single source of screen state. Every change goes through update/copy, so concurrent updates
     * from launched coroutines do not overwrite each other's fields.
     */
    private val _state: MutableStateFlow<UserListState> =
        MutableStateFlow(UserListState.EMPTY)
    /**
     * Returns the mutable flow itself rather than a read-only view, unlike
     * triggerRefreshTimestampFlow, so any holder of this ViewModel can also write the state.
     */
    val state: MutableStateFlow<UserListState>
        get() {
            return this._state
        }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs after
     * _state exists but before communityId and isCommunityOwner are assigned. Neither call here
     * reads those two fields synchronously.
     */
    init {
        observerEventbus()
        getUserId()
    }

    /**
     * A missing argument falls back to an empty id and a non-owner view, so the screen still
     * opens, and requests are then made with an empty community id.
     */
    private val communityId: String = savedStateHandle["community_id"] ?: ""
    private val isCommunityOwner: Boolean = savedStateHandle["is_community_owner"] ?: false
    /**
     * Resolved on first read, which happens in the second init block. LazyThreadSafetyMode.NONE
     * skips synchronisation, so it must only be read from one thread.
     */
    private val communityJoiningType: JoiningTypeKind? by lazy(LazyThreadSafetyMode.NONE, CommunityJoiningTypeProvider(savedStateHandle))

    /**
     * Sent as the user-type value in analytics params: "creator" when the viewer owns the
     * community, otherwise "member".
     */
    private val connectType: String
        get() = if (isCommunityOwner) "creator" else "member"

    // Emits the time of the last accepted or rejected request so that the screen refreshes
    private val _triggerRefreshTimestampFlow = MutableStateFlow(0L)
    /**
     * Read-only view of the refresh trigger. A StateFlow drops a value equal to the current one,
     * so two emissions within the same millisecond would reach collectors only once.
     */
    val triggerRefreshTimestampFlow: StateFlow<Long>
        get() = _triggerRefreshTimestampFlow.asStateFlow()
    /**
     * Backing lists for the joined, requested and liked-by modes. They are handed to the state by
     * reference, so writing an element in place (as onConnectionRequestSuccess does) reaches
     * Compose through snapshot observation without a new _state value.
     */
    private val membersList = SnapshotStateList<State>()
    private val requestList = SnapshotStateList<State>()
    private val likesPost = SnapshotStateList<State>()

    // pagination state flow
    var likePaginateState: MutableStateFlow<ScreenOutcome> = likesPageAdapter.events

    /**
     * Runs after communityId and isCommunityOwner are initialised, so the owner flag and the
     * joining type copied into the state are the real ones. A null joining type is stored as
     * UNKNOWN.
     */
    init {
        _state.update {
            it.copy(
                isCommunityOwner = isCommunityOwner,
                communityJoiningTypeKind = communityJoiningType ?: JoiningTypeKind.UNKNOWN
            )
        }
    }

    /**
     * Sends accept_join_community_request with the owner's response value and the requester's
     * alias id, for both accept and reject.
     */
    private fun acceptRejectCommunityEvent(
        action: ResponseAction,
        userAliasId: String
    ) {
        triggerEvent(
            event = "accept_join_community_request", params = mapOf(
                "community_id" to communityId,
                "admin_response" to action.value,
                "join_request_user_id" to userAliasId
            )
        )
    }

    /**
     * Tracks a response to a user connection request. The event name comes from the
     * ConnectionAction and the accept or reject value goes into the "action" param.
     */
    private fun connectionActionEVents(
        profileEvents: ConnectionAction,
        action: ResponseAction,
        aliasId: String
    ) {
        val event = profileEvents.value
        val responseAction = action.value
        Timber.i("Connection action event trigger, Event -> $event, Action -> $responseAction ")
        triggerEvent(
            event = event,
            params = mapOf(
                "community_id" to communityId,
                "connect_type" to connectType,
                "connection_user_id" to aliasId,
                "action" to responseAction
            )
        )
    }


    /**
     * parameterName and userWithdrawnId are map keys, not values. For onConnectClick the params
     * become community_id, connect_type = member or creator, and connection_sent_user_id = the
     * alias id.
     */
    private fun connectionEvent(
        event: String,
        parameterName: String,
        userWithdrawnId: String,
        aliasId: String
    ) {
        Timber.i("Community member event trigger, Event -> $event, User type -> $connectType")
        triggerEvent(
            event = event,
            params = mapOf(
                "community_id" to communityId,
                parameterName to connectType,
                userWithdrawnId to aliasId
            )
        )
    }


    /**
     * Loads one page of post likes. The query is rebuilt on each call from likedPostData (missing
     * ids become "") and from the adapter's current state, which is used as the page cursor.
     */
    suspend fun getLikesOfPost() {
        likesPageAdapter.collectResultDefault(
            query = {
                val postId = state.value.likedPostData.postId ?: ""
                val communityId = state.value.likedPostData.communityId ?: ""
                val cursor = likesPageAdapter.state.value
                val likeQueryParams = LikesOfPostQueryParams(
                    communityId = communityId, postId = postId,
                    pageCursor = cursor
                )
                getLikesOfPostUseCase(likeQueryParams)
            }, success = { result: LikesOfPost ->
                val users = result.users
                likesPageAdapter.setDefaultPageWindow(users.size)
                if (likesPageAdapter.state.value.isEmpty()) {
                    // An empty cursor marks the first page, so the old likes are dropped before
                    // adding the new ones. This check runs before submitQuery receives the next
                    // cursor, so it sees the cursor of the page just fetched.
                    likesPost.clear()
                }
                likesPost.addAll(users.map { mapToMemberList(it, true) })
                _state.update {
                    // Like cards are mapped with displayMutualFriendCount = true, unlike member
                    // cards, and likeCounts is taken from the response on every page.
                    it.copy(
                        likeCounts = result.likeCount,
                        likesOfPost = likesPost
                    )

                }
                likesPageAdapter.submitQuery(result.nextPageCursor)
            })
    }

    /**
     * Stores the signed-in user's id, or "" on failure. Cards compare it with each user id to set
     * isMyProfile, so cards mapped before it arrives, or after a failure, never mark the viewer's
     * own profile.
     */
    private fun getUserId() {
        Timber.i("getUserId")
        viewModelScope.launch(dispatcherProvider.main) {
            _state.update {
                it.copy(
                    userId = when (val result = getUserIdUseCase()) {
                        is Result.Success -> result.value
                        is Result.Failure -> ""
                    }
                )
            }
        }
    }

    /**
     * REQUESTED goes to the requested pager and requestList. Every other status, not only JOINED,
     * goes to the joined pager and membersList. Both branches follow the same order as
     * getLikesOfPost: set the page window, clear on the first page, append, publish, then submit
     * the next cursor.
     */
    suspend fun getUserListPagingData(participationStatus: ParticipationStatus) {
        Timber.i("getUserListPagingData, ${participationStatus.value}")
        if (participationStatus == ParticipationStatus.REQUESTED) {
            requestedPageAdapter.collectResultDefault(query = {
                getCommunityMembersUseCase.getMembers(
                    GetMembersRequestParams(
                        communityId,
                        participationStatus,
                        requestedPageAdapter.state.value
                    )
                )
            }, success = { result: PaginatedContentResponse ->
                val users = result.members
                requestedPageAdapter.setDefaultPageWindow(users.size)
                if (requestedPageAdapter.state.value.isEmpty()) {
                    // A first page of requests replaces the whole request list instead of
                    // appending to stale entries.
                    requestList.clear()
                }
                requestList.addAll(users.map {
                    mapToCommunityMemberList(it, participationStatus)
                })
                _state.update { state ->
                    state.copy(ownerRequestMember = requestList)
                }
                requestedPageAdapter.submitQuery(result.nextPageCursor)
            })
            // The early return keeps a REQUESTED load from also running the joined pager below.
            return
        }
        joinedPageAdapter.collectResultDefault(
            query = {
                getCommunityMembersUseCase.getMembers(
                    GetMembersRequestParams(
                        communityId, participationStatus,
                        joinedPageAdapter.state.value
                    )
                )
            },
            success = { result: PaginatedContentResponse ->
                val users = result.members
                joinedPageAdapter.setDefaultPageWindow(users.size)
                if (joinedPageAdapter.state.value.isEmpty()) {
                    // Same first-page reset for the joined member list.
                    membersList.clear()
                }
                membersList.addAll(users.map {
                    mapToCommunityMemberList(it, participationStatus)
                })
                _state.update { state ->
                    state.copy(joinedMember = membersList)
                }
                joinedPageAdapter.submitQuery(result.nextPageCursor)
            })
    }


    /**
     * Owners get the owner card variants, such as the member menu and join-request accept or
     * reject. Everyone else gets the generic connection card, with participationStatus ignored.
     */
    private fun mapToCommunityMemberList(
        response: User,
        participationStatus: ParticipationStatus
    ): State {
        return if (isCommunityOwner) {
            mapToOwnerMemberList(response, participationStatus)
        } else {
            mapToMemberList(response)
        }
    }

    /**
     * Builds a generic connection card whose buttons call this ViewModel's connect, disconnect,
     * accept, reject and withdraw handlers. isMyProfile is fixed at mapping time from the current
     * userId.
     */
    private fun mapToMemberList(response: User, displayMutualFriendCount:Boolean? = false): State {
        return UserCardStateMapper.toCardState(response = response,
            model = userListToUiStateMapper,
            isMyProfile = state.value.userId == response.id,
            onItemClick = ::onItemClicked,
            onDisconnect = ::onDisconnectClick,
            onConnect = ::onConnectClick,
            onAccept = ::onAcceptUserConnectionClick,
            onReject = ::onRejectUserConnectionClick,
            onWithdraw = ::onWithdrawClick,
            displayMutualFriendCount = displayMutualFriendCount
        )
    }

    /**
     * JOINED members get a Joined card carrying the full User and a menu callback. REQUESTED users
     * get a Received card wired to the community join-request handlers (onAcceptClick and
     * onRejectClick), not the user connection handlers. Any other status yields Empty.
     */
    private fun mapToOwnerMemberList(
        response: User,
        participationStatus: ParticipationStatus
    ): State {
        return when (participationStatus) {
            ParticipationStatus.JOINED -> {
                // When formatDate returns null, the joined label is "", otherwise it is "Joined "
                // followed by the relative time.
                val joinedDate = formatDate(response.joinedDate)
                UserListCardState.Joined(
                    response.id,
                    response.userName,
                    response.description,
                    response.aliasId,
                    state.value.userId == response.id,
                    response.privacy.isPrivate(),
                    response.mutualFriendsCount,
                    false,
                    response.avatarUrl,
                    ::onItemClicked,
                    response.role.value,
                    joinedDateTime = joinedDate?.let { "Joined $it" } ?: "",
                    user = response,
                    onMenuClick = { userId: String, position: Int ->
                        onMenuClick(userId, response, position)
                    }
                )
            }
            // The two false arguments and the handlers are passed positionally to the mapper, so
            // their order must match its parameter list.
            ParticipationStatus.REQUESTED -> {
                userListToUiStateMapper.toReceived(
                    response,
                    ::onItemClicked,
                    false,
                    ::onAcceptClick,
                    ::onRejectClick
                )
            }
            else -> {
                UserListCardState.Empty
            }
        }
    }

    /**
     * Started from init, so the bus is collected for the ViewModel's whole life in viewModelScope.
     */
    private fun observerEventbus() {
        viewModelScope.launch(dispatcherProvider.main) {
            // collectLatest cancels the previous handler when a newer event arrives.
            // A reply request (see all likes) records the post and loads its likes; other comment events are ignored.
            postEventBus.flow.collectLatest { handleCommentEvent(it) }
        }
    }

    /**
     * index addresses ownerRequestMember as it is now, and the card's name is used only when that
     * element is a Received card, otherwise the message gets "". An index past the end of the list
     * throws here, before any request is sent.
     */
    fun onAcceptClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onAcceptClick")
        val state = state.value.ownerRequestMember[index]
        val userName = when (state) {
            is UserListCardState.Received -> state.name
            else -> ""
        }
        // isLoading is set before the launch and cleared only by onAcceptOrRejectSuccess or
        // onRequestFailure.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = communityRequestUseCases.acceptJoinRequest(communityId, userId)) {
                is Result.Success -> {
                    onAcceptOrRejectSuccess(userId, userAliasId, ResponseAction.ACCEPT, userName)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Shared by accept and reject. It tracks analytics, shows a message (the accept text is
     * formatted with the user's name, the decline text is fixed), then removes the request card
     * and signals a refresh.
     */
    private fun onAcceptOrRejectSuccess(
        userId: String,
        userAliasId: String,
        action: ResponseAction,
        userName: String
    ) {
        Timber.i("onAcceptOrRejectSuccess")
        acceptRejectCommunityEvent(action, userAliasId)
        when (action) {
            ResponseAction.ACCEPT -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = ScreenEvent.ErrorStateMessage(
                            message = resourceProvider.getString(R.string.request_accepted, userName)
                        )
                    )
                }
            }
            ResponseAction.REJECT -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = ScreenEvent.ErrorStateMessage(R.string.request_declined)
                    )
                }
            }
        }
        // Runs as a separate coroutine after the message update, so the list change and the
        // refresh timestamp come slightly after isLoading is cleared.
        viewModelScope.launch(dispatcherProvider.main) {
            // Removes the handled request from requestList and shows the updated list.
            requestList.removeAll { it.id == userId }
            // Removal is by user id, not by index, so the card that was answered is removed even
            // if the list shifted while the request was in flight.
            _state.update { it.copy(ownerRequestMember = requestList) }
            _triggerRefreshTimestampFlow.emit(System.currentTimeMillis())
        }
    }

    /**
     * Success messages also go through ErrorStateMessage, the same event type used for errors.
     */
    private fun onConnectAllSuccess(result: UserConnectionResponse) {
        // On success the likes list is reloaded from its first page; on failure loading ends and
        // an error is shown.
        if (result.success) {
            refreshLikeData()
            _state.update {
                it.copy(
                    isLoading = false,
                    screenEvent = ScreenEvent.ErrorStateMessage(R.string.connect_invitation_sent_to_all),
                    showConnectAll = false
                )
            }
        } else {
            _state.update {
                it.copy(
                    isLoading = false,
                    screenEvent = ScreenEvent.ErrorStateMessage(R.string.something_went_wrong)
                )
            }
        }
    }

    /**
     * isLoading is cleared first, even for an invalid index or success = false. Only a successful
     * response rewrites a card, and the list is picked by screenType: likesPost on the home feed,
     * membersList otherwise. For example, a successful connect on home-feed card 2 turns
     * likesPost[2] from Connect into Sent.
     */
    private fun onConnectionRequestSuccess(
        result: UserConnectionResponse,
        connectionType: ConnectionType,
        index: Int
    ) {
        Timber.i("onConnectionRequestSuccess,  $index - ${result.success}")
        _state.update { it.copy(isLoading = false) }
        // A -1 index means the tapped card's position was unknown, and it would fail as a list
        // index.
        if (index == -1) {
            Timber.w("stop further execution as invalid index detect, $index")
            return
        }
        if (result.success) {
            if (state.value.screenType == ScreenType.HOME_FEED.value) {
                val state = updateState(connectionType, likesPost[index])
                likesPost[index] = state
            } else {
                val state = updateState(connectionType, membersList[index])
                membersList[index] = state
            }
        }
    }

    /**
     * Opens the profile screen for the given user id. The id is passed under the "user_id" key.
     */
    fun onItemClicked(userId: String) {
        Timber.i("onItemClicked :: To view user profile")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId))
            )
        }
    }

    /**
     * Opens the member bottom sheet with the tapped user and position. The menu built for that
     * sheet is based on that user's connectionStatus.
     */
    private fun onMenuClick(
        userId: String, user: User, position: Int
    ) {
        Timber.i("onMenuClick")
        updateBottomSheetVisibilityState(
            BottomSheetVisibilityState.Visible(
                userId = userId, user = user, index = position
            )
        )
    }

    /**
     * Mirror of onAcceptClick for declining a join request. It reads the name from the same index
     * in ownerRequestMember and ends in the same shared success or failure handlers.
     */
    fun onRejectClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onRejectClick")
        val state = state.value.ownerRequestMember[index]
        val userName = when (state) {
            is UserListCardState.Received -> state.name
            else -> ""
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = communityRequestUseCases.rejectJoinRequest(communityId, userId)) {
                is Result.Success -> {
                    onAcceptOrRejectSuccess(userId, userAliasId, ResponseAction.REJECT, userName)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Clears loading and closes the removal dialog right away. The list update runs in its own
     * coroutine.
     */
    private fun onRemoveMemberSuccess(userId: String) {
        Timber.i("onRemoveMemberSuccess")
        _state.update {
            it.copy(
                isLoading = false,
                removeMemberDialogVisibilityState = RemoveMemberDialogVisibilityState.Hidden
            )
        }
        // Removes the user from membersList and shows the updated list.
        viewModelScope.launch(dispatcherProvider.main) {
            // Removal is by user id, so the position of the card in the list does not matter.
            membersList.removeAll { it.id == userId }
            _state.update { it.copy(joinedMember = membersList) }
        }
    }

    /**
     * Common failure path for every request: it clears loading and shows the server error string
     * with the exception's message, or "" when the message is null.
     */
    private fun onRequestFailure(throwable: Throwable) {
        Timber.w("onRequestFailure, $throwable")
        _state.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent.ErrorStateMessage(
                    R.string.server_error_message,
                    throwable.message ?: ""
                )
            )
        }
    }

    /**
     * Only routes to tracker. With no params it sends an empty map.
     */
    private fun triggerEvent(event: String, params: Map<String, String> = emptyMap()) {
        tracker.track(event, params)
    }

    /**
     * Tracks only when the screen is the home feed. Callers reach this from their
     * non-COMMUNITY_MEMBER branch, so any third screen type records no event.
     */
    private fun triggerHomeWidgetEvents(
        event: PostAction,
        params: Map<String, String>
    ) {
        if (state.value.screenType == ScreenType.HOME_FEED.value) {
            val value = event.value
            Timber.i("Home feed events for connections, Event -> $value")
            tracker.track(value, params)
        }
    }

    /**
     * Produces the card that matches a new connection status. For owners, only Joined cards
     * change: their menu callback is rebound so the sheet sees a User copy with the new
     * connectionStatus. For non-owners, the card type changes.
     */
    private fun updateState(connectionType: ConnectionType, state: State): State {
        Timber.i("updateState, $connectionType")
        return if (isCommunityOwner) {
            // Owner cards other than Joined, for example join-request cards, come back unchanged.
            if (state is UserListCardState.Joined) {
                state.copy(onMenuClick = { userId: String, position: Int ->
                    onMenuClick(
                        userId,
                        state.user!!.copy(connectionStatus = connectionType),
                        position
                    )
                })
            } else {
                state
            }
        } else {
            // Transitions for non-owners: NOT_CONNECTED turns Sent, JoinedConnected or Received
            // into Connect, REQUESTED turns Connect into Sent, CONNECTED turns Received into
            // JoinedConnected, and any other status gives Empty. Each cast expects the current
            // card to be of the type that leads to the new status.
            when (connectionType) {
                ConnectionType.NOT_CONNECTED -> {
                    // Disconnect, withdraw and reject all arrive as NOT_CONNECTED, so the old card
                    // can be any of these three types. Anything else is treated as Received.
                    val state = when (state) {
                        is UserListCardState.Sent -> state
                        is UserListCardState.JoinedConnected -> state
                        else -> state as UserListCardState.Received
                    }
                    // Rebuilt fresh, so callbacks are rebound to this ViewModel's handlers and the
                    // profile fields are copied over from the old card.
                    UserListCardState.Connect(
                        id = state.id, name = state.name,
                        description = state.description,
                        aliasId = state.aliasId,
                        isMyProfile = state.isMyProfile,
                        mutualFriendsCount = state.mutualFriendsCount,
                        displayMutualFriendsCount = state.displayMutualFriendsCount,
                        imageUrl = state.imageUrl,
                        joinedDateTime = state.joinedDateTime,
                        onClick = ::onItemClicked,
                        isPrivateProfile = state.isPrivateProfile,
                        role = state.role,
                        onConnectClick = ::onConnectClick
                    )
                }
                ConnectionType.REQUESTED -> {
                    // Connecting is only offered on Connect cards, so the outgoing request card is
                    // built from one.
                    val state = state as UserListCardState.Connect
                    UserListCardState.Sent(
                        id = state.id, name = state.name, description = state.description,
                        aliasId = state.aliasId, isMyProfile = state.isMyProfile,
                        displayMutualFriendsCount = state.displayMutualFriendsCount,
                        mutualFriendsCount = state.mutualFriendsCount,
                        imageUrl = state.imageUrl, isPrivateProfile = state.isPrivateProfile,
                        onClick = ::onItemClicked, role = state.role,
                        onWithdrawClick = ::onWithdrawClick, joinedDateTime = state.joinedDateTime
                    )
                }
                ConnectionType.CONNECTED -> {
                    // Accepting is only offered on Received cards, so the connected card is built
                    // from one.
                    val state = state as UserListCardState.Received
                    UserListCardState.JoinedConnected(
                        id = state.id, name = state.name, description = state.description,
                        aliasId = state.aliasId, isMyProfile = state.isMyProfile,
                        isPrivateProfile = state.isPrivateProfile,
                        mutualFriendsCount = state.mutualFriendsCount, imageUrl = state.imageUrl,
                        onClick = ::onItemClicked, role = state.role,
                        joinedDateTime = state.joinedDateTime, onDisconnectClick = ::onDisconnectClick
                    )
                }
                else -> UserListCardState.Empty
            }
        }
    }

    /**
     * Applies connection changes held in the shared cache, keyed by user id, to matching cards,
     * then deletes each applied entry so that it is applied once. Entries whose user has no card
     * in the current list stay in the cache.
     */
    fun checkForUpdates() {
        Timber.i("checkForUpdate")
        val legacyMap = connectionsForYouCacheUseCase.connectionStatus
        if (state.value.screenType == ScreenType.HOME_FEED.value) {
            legacyMap.forEach {
                // firstOrNull found a card, so the indexOf below finds a position as well.
                val state = likesPost.firstOrNull { model -> model.id == it.key }
                if (state != null) {
                    val connectionType =
                        ConnectionType.from(it.value)
                    // The status value is converted with ConnectionType.from and then fed through
                    // the same updateState rules as a tap would be.
                    val index = likesPost.indexOf(state)
                    val updateState = updateState(connectionType, state)
                    likesPost[index] = updateState
                    connectionsForYouCacheUseCase.removeLegacyConnectionStatus(it.key)
                }
            }
        } else {
            legacyMap.forEach { it ->
                val state = membersList.firstOrNull { model -> model.id == it.key }
                if (state != null) {
                    val connectionType =
                        ConnectionType.from(it.value)
                    val index = membersList.indexOf(state)
                    // The member path guards against -1 before writing. The cache entry is still
                    // removed when no position is found.
                    if (index != -1) {
                        val updateState = updateState(connectionType, state)
                        membersList[index] = updateState
                    }
                    connectionsForYouCacheUseCase.removeLegacyConnectionStatus(it.key)
                }
            }
        }
    }

    /**
     * Sends one bulk request for the post without a page cursor, in contrast to the paged like
     * queries. The result then goes to the shared success or failure handlers.
     */
    fun connectAllFromLikeList() {
        Timber.i("connectAllFromLikeList")
        tracker.track("connect_all")
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // Ids are read inside the coroutine, so the request uses the liked post that is
            // current when it runs. Missing ids become "".
            val postId = state.value.likedPostData.postId ?: ""
            val communityId = state.value.likedPostData.communityId ?: ""
            val likeQueryParams = LikesOfPostQueryParams(
                communityId = communityId, postId = postId
            )
            when (val result = addBulkConnectionRequestUseCase(likeQueryParams)) {
                is Result.Success -> {
                    onConnectAllSuccess(result.value)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Exposes the joined pager's state flow, which getUserListPagingData also uses as the page
     * cursor.
     */
    fun getJoinedPage(): MutableStateFlow<String> = joinedPageAdapter.state

    /**
     * Paging events for the joined list, which the UI can observe for loading, error and end
     * states.
     */
    fun getJoinedPagingState(): MutableStateFlow<ScreenOutcome> {
        return joinedPageAdapter.events
    }

    /**
     * Exposes the likes pager's state flow, which getLikesOfPost uses as the page cursor.
     */
    fun getLikePage(): MutableStateFlow<String> = likesPageAdapter.state

    /**
     * Fire-and-forget wrapper so the UI can start the next likes page without a coroutine of its
     * own.
     */
    fun getLikesData() {
        viewModelScope.launch(dispatcherProvider.main) {
            getLikesOfPost()
        }
    }

    /**
     * Builds the member sheet menu from the user's connection status. OWNER gets no connection
     * item, CONNECTED gets Disconnect, REQUESTED gets Withdraw, PENDING gets Accept and Decline,
     * and any other status gets Connect only for public profiles. For example, an owner looking at
     * a pending user sees Accept, Decline, Remove.
     */
    fun getMemberBottomSheetMenuList(
        context: Context,
        user: User
    ): List<KebabItemUiState> {
        val isConnected = user.connectionStatus == ConnectionType.CONNECTED
        val isRequested = user.connectionStatus == ConnectionType.REQUESTED
        val isPending = user.connectionStatus == ConnectionType.PENDING
        val items = mutableListOf<KebabItemUiState>()

        // The statuses are mutually exclusive, so the when adds at most one group.
        if (user.connectionStatus != ConnectionType.OWNER) {
            when {
                isConnected -> {
                    items.add(
                        KebabItemUiState(
                            id = KebabAction.DISCONNECT,
                            title = context.getString(R.string.disconnect),
                            icon = R.drawable.ic_decline,
                            onClick = { }
                        )
                    )
                }
                isRequested -> {
                    items.add(
                        KebabItemUiState(
                            id = KebabAction.WITHDRAW,
                            title = context.getString(R.string.withdraw),
                            icon = R.drawable.ic_pending,
                            onClick = { }
                        )
                    )

                }
                isPending -> {
                    items.add(
                        KebabItemUiState(
                            id = KebabAction.ACCEPT,
                            title = context.getString(R.string.accept),
                            icon = R.drawable.ic_accept,
                            onClick = { }
                        )
                    )
                    items.add(
                        KebabItemUiState(
                            id = KebabAction.DECLINE,
                            title = context.getString(R.string.decline),
                            icon = R.drawable.ic_decline,
                            onClick = { }
                        )
                    )
                }
                else -> {
                    if (user.privacy.isPublic()) {
                        items.add(
                            KebabItemUiState(
                                id = KebabAction.CONNECT,
                                title = context.getString(R.string.connect),
                                icon = R.drawable.ic_connect,
                                onClick = { }
                            )
                        )
                    }
                }
            }
        }

        // Remove is offered only to the community owner and is always the last item.
        val removeItem = KebabItemUiState(
            id = KebabAction.REMOVE,
            title = context.getString(R.string.remove),
            icon = R.drawable.ic_disconnect,
            onClick = { }
        ).takeIf { isCommunityOwner }

        return items.apply {
            removeItem
                ?.let {
                    add(it)
                }
        }
    }

    /**
     * Exposes the requested pager's state flow, which getUserListPagingData also uses as the page
     * cursor.
     */
    fun getRequestedPage(): MutableStateFlow<String> {
        return requestedPageAdapter.state
    }

    /**
     * Paging events for the join-request list.
     */
    fun getRequestedPagingState(): MutableStateFlow<ScreenOutcome> {
        return requestedPageAdapter.events
    }

    /**
     * Fire-and-forget entry point that loads the next page for the given status in viewModelScope.
     */
    fun getUserList(participationStatus: ParticipationStatus) {
        Timber.i("getUserList, ${participationStatus.value}")
        viewModelScope.launch(dispatcherProvider.main) {
            getUserListPagingData(participationStatus)
        }
    }

    /**
     * On the community member screen this is tracked as a connection action with ACCEPT, otherwise
     * as a home-feed event. On success the card becomes JoinedConnected through updateState.
     */
    fun onAcceptUserConnectionClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onAcceptUserConnectionClick")
        if (state.value.screenType == ScreenType.COMMUNITY_MEMBER.value) {
            connectionActionEVents(
                ConnectionAction.CONNECT_ACTION,
                ResponseAction.ACCEPT,
                userAliasId
            )
        } else {
            triggerHomeWidgetEvents(PostAction.ACCEPT_CONNECTION, mapOf("connection_user_id" to userAliasId))
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = acceptConnectionRequestUseCase.fetch(userId)) {
                is Result.Success -> {
                    onConnectionRequestSuccess(result.value, ConnectionType.CONNECTED, index)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Navigation runs in a coroutine on the main dispatcher because navigate may suspend.
     */
    fun onBackClicked() {
        Timber.i("onBackClicked")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * Tracking depends on the screen: a "connect" event on the member screen, or the home-feed
     * CONNECT event with screen_name = home. On success the card moves to Sent.
     */
    fun onConnectClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onConnectClick")
        if (state.value.screenType == ScreenType.COMMUNITY_MEMBER.value) {
            connectionEvent(
                "connect", "connect_type",
                "connection_sent_user_id", userAliasId
            )
        } else {
            triggerHomeWidgetEvents(
                event = PostAction.CONNECT,
                params = mapOf(
                    "connection_sent_user_id" to userAliasId,
                    "screen_name" to "home"
                )
            )
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = addConnectionRequestUseCase.fetch(userId)) {
                is Result.Success -> {
                    onConnectionRequestSuccess(result.value, ConnectionType.REQUESTED, index)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Same pattern as onConnectClick. A successful disconnect maps the card back to Connect
     * through NOT_CONNECTED.
     */
    fun onDisconnectClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onDisconnectClick")
        if (state.value.screenType == ScreenType.COMMUNITY_MEMBER.value) {
            connectionEvent(
                "disconnect", "connect_type",
                "disconnect_user_id", userAliasId
            )
        } else {
            triggerHomeWidgetEvents(
                PostAction.DISCONNECT,
                mapOf("disconnect_user_id" to userAliasId)
            )
        }
        _state.update {
            it.copy(
                isLoading = true
            )
        }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = removeConnectionRequestUseCase.fetch(userId)) {
                is Result.Success -> {
                    onConnectionRequestSuccess(result.value, ConnectionType.NOT_CONNECTED, index)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    fun onMessageClick() {
        Timber.i("onMessageClick")
        // The event is created but not emitted
        ScreenEvent.ErrorStateMessage(R.string.something_went_wrong)
    }

    /**
     * Tracked the same way as onAcceptUserConnectionClick but with REJECT. On success the Received
     * card becomes Connect.
     */
    fun onRejectUserConnectionClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onRejectUserConnectionClick")
        if (state.value.screenType == ScreenType.COMMUNITY_MEMBER.value) {
            connectionActionEVents(
                ConnectionAction.CONNECT_ACTION,
                ResponseAction.REJECT,
                userAliasId
            )
        } else {
            triggerHomeWidgetEvents(
                PostAction.REJECT_CONNECTION,
                mapOf("connection_user_id" to userAliasId)
            )
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = rejectConnectionRequestUseCase.fetch(userId)) {
                is Result.Success -> {
                    onConnectionRequestSuccess(result.value, ConnectionType.NOT_CONNECTED, index)
                }
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * Two-step removal: the first call only opens the confirmation dialog for this user. A later
     * call while the dialog is Visible tracks remove_member and sends the request. The dialog
     * being visible is the only check, so the ids passed in the second call are the ones removed.
     */
    fun onRemoveMemberClick(userId: String, userAliasId: String) {
        Timber.i("onRemoveMemberClick")
        if (state.value.removeMemberDialogVisibilityState is RemoveMemberDialogVisibilityState.Visible) {
            triggerEvent(
                event = "remove_member",
                params = mapOf(
                    "community_id" to communityId,
                    "removed_user_id" to userAliasId
                )
            )
            _state.update { it.copy(isLoading = true) }
            viewModelScope.launch(dispatcherProvider.main) {
                when (val result = communityRequestUseCases.leaveMember(communityId, userId)) {
                    is Result.Success -> {
                        onRemoveMemberSuccess(userId)
                    }
                    is Result.Failure -> {
                        onRequestFailure(result.error)
                    }
                }
            }
        } else {
            updateRemoveMemberDialogVisibilityState(
                RemoveMemberDialogVisibilityState.Visible(
                    userId = userId,
                    userAliasId = userAliasId
                )
            )
        }
    }

    /**
     * Resets screenEvent to NoEvent after the UI shows a message, so the same message is not shown
     * again.
     */
    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        _state.update {
            it.copy(
                screenEvent = ScreenEvent.NoEvent
            )
        }
    }

    /**
     * On the member screen the user-type key is withdraw_connect_type rather than connect_type. On
     * success the Sent card reverts to Connect.
     */
    fun onWithdrawClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("onWithdrawClick")
        if (state.value.screenType == ScreenType.COMMUNITY_MEMBER.value) {
            connectionEvent(
                "withdraw_connect", "withdraw_connect_type",
                "withdraw_user_id", userAliasId
            )
        } else {
            triggerHomeWidgetEvents(
                PostAction.WITHDRAW_CONNECT,
                mapOf("withdraw_connect_user_id" to userAliasId)
            )
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = withdrawConnectionRequestUseCase.fetch(userId)) {
                is Result.Success -> onConnectionRequestSuccess(
                    result.value, ConnectionType.NOT_CONNECTED, index
                )
                is Result.Failure -> {
                    onRequestFailure(result.error)
                }
            }
        }
    }

    /**
     * reset runs before the load in the same coroutine, so getLikesOfPost reads the cursor only
     * after the adapter has been reset.
     */
    fun refreshLikeData() {
        viewModelScope.launch(dispatcherProvider.main) {
            likesPageAdapter.reset()
            getLikesOfPost()
        }
    }

    /**
     * Chooses the pager with the same rule as getUserListPagingData (REQUESTED or everything
     * else), and the retry reruns that same load.
     */
    fun retry(participationStatus: ParticipationStatus) {
        viewModelScope.launch(dispatcherProvider.main) {
            val pageAdapter = if (participationStatus == ParticipationStatus.REQUESTED) {
                requestedPageAdapter
            } else {
                joinedPageAdapter
            }
            pageAdapter.retry {
                getUserListPagingData(participationStatus)
            }
        }
    }

    /**
     * Retries the likes load through the likes pager's own retry.
     */
    fun retryLikeData() {
        viewModelScope.launch(dispatcherProvider.main) {
            likesPageAdapter.retry {
                getLikesOfPost()
            }
        }
    }

    /**
     * Puts an idle reply request with empty ids on the bus, then marks the see-all-likes request
     * idle in the state. Both run in one coroutine, in that order.
     */
    fun setLikeStateToIdle() = viewModelScope.launch(dispatcherProvider.main) {
        Timber.i("setLikeStateToIdle")
        postEventBus.emit(CommentEvent.CommentReplyRequested(CommentEventRequest.Idle, "", ""))
        _state.update { it.copy(seeAllLikesRequestState = CommentEventRequest.Idle) }
    }

    /**
     * Replaces the sheet state as given. Visible, as set by onMenuClick, carries the user and
     * position.
     */
    fun updateBottomSheetVisibilityState(bottomSheetVisibilityState: BottomSheetVisibilityState) {
        Timber.i("updateBottomSheetVisibilityState")
        _state.update {
            it.copy(
                bottomSheetVisibilityState = bottomSheetVisibilityState
            )
        }
    }

    /**
     * Lets the UI toggle the connect-all button. onConnectAllSuccess also turns it off after a
     * successful bulk request.
     */
    fun updateConnectAll(isShowConnectAll: Boolean) {
        _state.update {
            it.copy(
                showConnectAll = isShowConnectAll
            )
        }
    }

    /**
     * Pull-to-refresh style reload: it resets the matching pager and then loads again in the same
     * coroutine, so the load reads the adapter's state only after the reset.
     */
    fun updateRefreshPagingData(participationStatus: ParticipationStatus) {
        Timber.i("updateRefreshPagingData, ${participationStatus.value}")
        viewModelScope.launch(dispatcherProvider.main) {
            val pageAdapter = if (participationStatus == ParticipationStatus.REQUESTED) {
                requestedPageAdapter
            } else {
                joinedPageAdapter
            }
            pageAdapter.reset()
            getUserListPagingData(participationStatus)
        }
    }

    /**
     * Hidden closes the removal dialog. Visible holds the user and alias ids that
     * onRemoveMemberClick checks for.
     */
    fun updateRemoveMemberDialogVisibilityState(
        removeMemberDialogVisibilityState: RemoveMemberDialogVisibilityState
    ) {
        _state.update {
            it.copy(
                removeMemberDialogVisibilityState = removeMemberDialogVisibilityState
            )
        }
    }
}
