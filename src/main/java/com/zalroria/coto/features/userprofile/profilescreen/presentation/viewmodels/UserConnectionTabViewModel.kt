/*
 * Backs the connections tab of a user profile screen, holding three paged card lists (connected,
 * received, sent) and handling connect, disconnect, accept, reject and withdraw taps on those
 * cards. Each tap logs an analytics event and then calls its use case on the main dispatcher. A
 * successful response adjusts the tab counts in the shared state flow and then takes one of two
 * paths: it calls updateTabList for pageUserId, or it drops the card from the local list. Pages
 * come through fetchUsers, which reads each tab's cursor from its paging adapter, copies the
 * counts from the response, maps users to card states and hands the next cursor back to the
 * adapter. The current user's id is loaded once at init and compared with pageUserId to choose
 * between the two update paths, and the three adapters are reset when the view model is cleared.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import app.actions.ConnectionAction
import app.actions.ResponseAction
import usecase2.FlowCursorUseCase
import navigation.toDestination
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.isPrivate
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserConnectionTabState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import user.connection.usecase.FetchUserConnectionsPage
import app.core.result.Result2
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.UserEvent
import flow.Emitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.userlist.mapper.CardStateFactory
import app.navigation.NavigationRouter
import app.userlist.flow.ResultFlowSource
import app.userlist.flow.setDefaultPageWindow
import result.ScreenOutcome
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.general.extensions.ScreenEvent2
import app.util.ContentUtils
import world.eve.coto.R
import javax.inject.Inject

/**
 * The three paging adapters are public so the screen can observe them, and the view model reads
 * and feeds their cursors in fetchUsers.
 */
@HiltViewModel
class UserConnectionTabViewModel @Inject constructor(
    private val getUserConnectionsUseCase: FetchUserConnectionsPage,
    private val addConnectionRequestUseCase: FetchUserConnectionAlt,
    private val removeConnectionRequestUseCase: FetchUserConnectionTertiary,
    private val acceptConnectionRequestUseCase: FetchUserConnection,
    private val rejectConnectionRequestUseCase: FetchUserConnectionSecondary,
    private val withdrawConnectionRequestUseCase: FetchUserConnectionQuaternary,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    private val userListToUiStateMapper: CardStateFactory,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val tracker: AnalyticsTracker,
    private val eventBus: Emitter<UserEvent>,
    val connectedTabPageAdapter: ResultFlowSource<List<State>>,
    val receivedTabPageAdapter: ResultFlowSource<List<State>>,
    val sentTabPageAdapter: ResultFlowSource<List<State>>,
) : ViewModel() {

    /**
     * Every handler writes through update, so writes from separate coroutines apply against the
     * latest value instead of overwriting each other, and state exposes the same flow typed as
     * StateFlow.
     */
    val _state = MutableStateFlow(UserConnectionTabState())
    val state: StateFlow<UserConnectionTabState> = _state

    /**
     * Accumulates connected cards across pages: fetchUsers appends each page, and the remove paths
     * publish it with toList so the UI state holds a copy and never this mutable list.
     */
    val connectedTabList = mutableListOf<State>()
    /**
     * Not a separate flow but the adapter's own events flow, so anything emitted there is visible
     * here.
     */
    val connectedTabPagingState: MutableStateFlow<ScreenOutcome> = connectedTabPageAdapter.events

    val receivedTabList = mutableListOf<State>()
    val receivedTabPagingState: MutableStateFlow<ScreenOutcome> = receivedTabPageAdapter.events

    val sentTabList = mutableListOf<State>()
    val sentTabPagingState: MutableStateFlow<ScreenOutcome> = sentTabPageAdapter.events

    /**
     * Compose snapshot state for the selected tab index, starting at 0.
     */
    val tabIndexState = mutableStateOf(0)

    init {
        // Runs once per view model; until the launched coroutine finishes, userId keeps the
        // default from UserConnectionTabState.
        getUserId()
    }

    private fun getUserId() {
        Timber.i("User profile screen: getUserId")
        viewModelScope.launch(dispatcherProvider.main) {
            // A failed lookup stores an empty string, so userId is always a String once this
            // completes.
            _state.update {
                it.copy(
                    userId = when (val result = getUserIdUseCase()) {
                        is Result2.Success -> result.value
                        is Result2.Failure -> ""
                    }
                )
            }
        }
    }

    internal fun onConnectClick(userId: String, aliasId: String, index: Int) {
        Timber.i("User profile screen: onConnectClick")
        // The analytics event is logged before the request starts, so it is recorded whether or
        // not the connect call succeeds.
        userConnectionEvents(
            ConnectionAction.CONNECT,
            "connection_sent_user_id",
            aliasId
        )
        viewModelScope.launch(dispatcherProvider.main) {
            // The result is routed to onConnectSuccess or to onRequestFailure, which also clears
            // isLoading and posts an error event.
            with(addConnectionRequestUseCase.fetch(userId)) {
                when (this) {
                    is Result2.Success -> onConnectSuccess(this.value, userId)
                    is Result2.Failure -> onRequestFailure(this.error)
                }
            }
        }
    }

    private fun onConnectSuccess(
        response: UserConnectionResponse,
        userId: String,
    ) {
        Timber.i("User profile screen: onConnectSuccess")
        _state.update { it.copy(isLoading = false) }
        if (response.success) {
            // When another user's profile is being viewed, the list for pageUserId is fetched
            // again through updateTabList; when the viewer's own profile is shown, only the
            // matching card is removed locally.
            if (state.value.pageUserId != state.value.userId) {
                updateTabList(state.value.pageUserId)
            } else {
                // Items that are not UserListCardState cast to null, never match the id and stay
                // in the list.
                connectedTabList.removeAll { (it as? UserListCardState)?.id == userId }
                _state.update { it.copy(connectedTabList = connectedTabList.toList()) }
            }
        }
    }

    /**
     * This function will take you to respective profile screen
     */
    internal fun onItemClicked(userId: String) {
        Timber.i("User profile screen: connection::onItemClicked > to view user profile")
        triggerEvent("view_connection")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.UserProfileScreen().toDestination(
                    mapOf("user_id" to userId)
                )
            )
        }
    }

    /**
     * This function will remove the connection with the given user
     */
    internal fun onDisconnectClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("User profile screen: onDisconnectClick")
        userConnectionEvents(
            ConnectionAction.DISCONNECT,
            "disconnect_user_id",
            userAliasId
        )
        // Loading is raised before the launch so the UI shows progress during the request; both
        // the success and the failure handler lower it again.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            with(removeConnectionRequestUseCase.fetch(userId)) {
                when (this) {
                    is Result2.Success -> onDisconnectSuccess(this.value, userId)
                    is Result2.Failure -> onRequestFailure(this.error)
                }
            }
        }
    }

    private fun onDisconnectSuccess(
        response: UserConnectionResponse,
        userId: String,
    ) {
        Timber.i("User profile screen: onDisconnectSuccess")
        _state.update { it.copy(isLoading = false) }
        if (response.success) {
            // One connection fewer, for example connectedTabCount 5 becomes 4, applied before the
            // list update below.
            _state.update { state ->
                state.copy(
                    connectedTabCount = state.connectedTabCount - 1
                )
            }
            // Emits UserRefresh on the event bus so other listeners can reload user data after the
            // connection change.
            sendEventToRefreshUserData()
            if (state.value.pageUserId != state.value.userId) {
                updateTabList(state.value.pageUserId)
            } else {
                connectedTabList.removeAll { (it as? UserListCardState)?.id == userId }
                _state.update { it.copy(connectedTabList = connectedTabList.toList()) }

            }

        }
    }

    internal fun onRejectClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("User profile screen: onRejectClick")
        // Uses the CONNECT_ACTION event with a REJECT action, unlike connect, disconnect and
        // withdraw, which use userConnectionEvents.
        connectionActionEvents(ConnectionAction.CONNECT_ACTION, ResponseAction.REJECT, userAliasId)
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // Rejection shares onAcceptOrRejectSuccess with accept, with isAcceptSuccess left at
            // its default of false.
            with(rejectConnectionRequestUseCase.fetch(userId)) {
                when (this) {
                    is Result2.Success -> onAcceptOrRejectSuccess(this.value, userId)
                    is Result2.Failure -> onRequestFailure(this.error)
                }
            }
        }
    }

    internal fun onAcceptClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("User profile screen: onAcceptClick")
        connectionActionEvents(
            ConnectionAction.CONNECT_ACTION,
            ResponseAction.ACCEPT,
            userAliasId
        )
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // Passes true so the shared success handler also increments the connected count.
            with(acceptConnectionRequestUseCase.fetch(userId)) {
                when (this) {
                    is Result2.Success -> onAcceptOrRejectSuccess(this.value, userId, true)
                    is Result2.Failure -> onRequestFailure(this.error)
                }
            }
        }
    }

    internal fun onWithdrawClick(userId: String, userAliasId: String, index: Int) {
        Timber.i("User profile screen: onWithdrawClick")
        userConnectionEvents(
            ConnectionAction.WITHDRAWAL,
            "withdraw_user_id",
            userAliasId
        )
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            with(withdrawConnectionRequestUseCase.fetch(userId)) {
                when (this) {
                    is Result2.Success -> onWithdrawSuccess(this.value, userId)
                    is Result2.Failure -> onRequestFailure(this.error)
                }
            }
        }
    }

    private fun onWithdrawSuccess(
        response: UserConnectionResponse,
        userId: String
    ) {
        Timber.i("User profile screen: onWithdrawSuccess")
        _state.update { it.copy(isLoading = false) }
        if (response.success) {
            // The count and list updates run in a new coroutine on viewModelScope's own
            // dispatcher, after isLoading has already been cleared above.
            viewModelScope.launch {
                // One sent request fewer, for example sentTabCount 3 becomes 2.
                _state.update { state ->
                    state.copy(
                        sentTabCount = state.sentTabCount - 1
                    )
                }
                if (state.value.pageUserId != state.value.userId) {
                    updateTabList(state.value.pageUserId)
                } else {
                    // On the viewer's own profile the withdrawn request's card is removed from the
                    // sent tab and the list is republished.
                    sentTabList.removeAll { (it as? UserListCardState)?.id == userId }
                    _state.update { it.copy(sentTabList = sentTabList.toList()) }
                }
            }
        }
    }

    private fun onAcceptOrRejectSuccess(
        response: UserConnectionResponse,
        userId: String,
        isAcceptSuccess: Boolean = false
    ) {
        Timber.i("User profile screen: onAcceptOrRejectSuccess")
        _state.update { it.copy(isLoading = false) }
        if (response.success) {
            // Accept with connected 5 and received 3 gives connected 6 and received 2; reject with
            // the same values gives connected 5 and received 2.
            _state.update { state ->
                state.copy(
                    connectedTabCount = if (isAcceptSuccess) state.connectedTabCount + 1 else state.connectedTabCount,
                    receivedTabCount = state.receivedTabCount - 1,
                )
            }
            sendEventToRefreshUserData()
            if (state.value.pageUserId != state.value.userId) {
                updateTabList(state.value.pageUserId)
            } else {
                // The handled request is removed from the received tab by user id on the viewer's
                // own profile.
                receivedTabList.removeAll { (it as? UserListCardState)?.id == userId }
                _state.update { it.copy(receivedTabList = receivedTabList.toList()) }

            }
        }
    }

    private fun onRequestFailure(throwable: Throwable) {
        Timber.w("User profile screen: onRequestFailure, $throwable")
        // Clears loading and posts a server error event; a throwable with no message contributes
        // an empty string.
        _state.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    throwable.message.orEmpty()
                )
            )
        }
    }

    fun onScreenEventsShown() {
        Timber.i("User profile screen: onScreenEventsShown")
        // Resets the event to NoEvent so an event already shown is not delivered again on the next
        // state collection.
        _state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
    }

    /**
     * Retries the given tab with its current cursor through the tab's paging adapter, so the list
     * is published and a failed state is cleared.
     */
    fun retry(userId: String, connectionStatus: ConnectionStatus) {
        // Launched on viewModelScope's own dispatcher, unlike updateTabList, which launches on
        // dispatcherProvider.main.
        viewModelScope.launch {
            collectTabList(userId, connectionStatus)
        }
    }

    /**
     * Loads a tab for userId, defaulting to the connected tab, which is also what the success
     * handlers get when they call it with pageUserId alone.
     */
    fun updateTabList(
        userId: String, connectionStatus: ConnectionStatus = ConnectionStatus.CONNECTED
    ) {
        Timber.i("User profile screen: getUserList")
        // Compares references, not string contents
        if (state.value.userId !== userId) {
            _state.update {
                it.copy(
                    pageUserId = userId
                )
            }
        }
        // The state update above runs synchronously, so pageUserId is already set when this
        // coroutine starts.
        viewModelScope.launch(dispatcherProvider.main) {
            collectTabList(userId, connectionStatus)
        }

    }

    /**
     * Fetches one page for a tab, updates the shared counts and that tab's list and cursor, and
     * returns only the cards of this page.
     */
    internal suspend fun fetchUsers(
        userId: String,
        connectionStatus: ConnectionStatus
    ): Result2<List<State>> {
        val connectionUserList = mutableListOf<State>()
        // The request cursor is the tab adapter's current state value, so each call continues from
        // where the previous page ended.
        val query = when (connectionStatus) {
            ConnectionStatus.CONNECTED -> connectedTabPageAdapter.state.value
            ConnectionStatus.SENT -> sentTabPageAdapter.state.value
            ConnectionStatus.RECEIVED -> receivedTabPageAdapter.state.value
        }
        val params =
            UserConnectionRequestParams(
                userId = userId, pageCursor = query, connectionStatus = connectionStatus,
            )

        when (val result = getUserConnectionsUseCase.fetch(params)) {
            is Result2.Success -> {
                val response = result.value
                // All three counts are refreshed from every page response, whichever tab was
                // requested.
                _state.update {
                    it.copy(
                        connectedTabCount = response.connectedCount,
                        receivedTabCount = response.receivedCount,
                        sentTabCount = response.sentCount,
                    )
                }
                when (connectionStatus) {
                    ConnectionStatus.CONNECTED -> {
                        // The current user's id is looked up again for each page; when it equals
                        // userId every connection becomes a Connected card, otherwise each card
                        // reflects that member's relation to the viewer.
                        val currentUserId = when (val userIdResult = getUserIdUseCase()) {
                            is Result2.Success -> userIdResult.value
                            is Result2.Failure -> ""
                        }
                        connectionUserList.addAll(
                            when (currentUserId) {
                                // Example: on the viewer's own profile a connection gets a
                                // disconnect action; on another user's profile the same person
                                // might get a connect, accept or withdraw card instead.
                                userId -> response.connections.map {
                                    mapToConnectedList(it)
                                }

                                else -> response.connections.map {
                                    mapToMemberList(it)
                                }
                            }
                        )
                        // The window is given the size of this page before the cursor is advanced.
                        connectedTabPageAdapter.setDefaultPageWindow(connectionUserList.size)
                        // The emptiness check reads the same adapter state that served as this
                        // request's cursor, and runs before submitQuery is given the next cursor;
                        // when it is empty the old list is cleared so the page replaces it instead
                        // of extending it.
                        if (connectedTabPageAdapter.state.value.isEmpty())
                            connectedTabList.clear()
                        connectedTabList.addAll(connectionUserList)
                        // The next page cursor from the response is handed to the adapter, which
                        // the next fetch reads back as its query.
                        connectedTabPageAdapter.submitQuery(response.nextPageCursor)
                    }

                    ConnectionStatus.SENT -> {
                        connectionUserList.addAll(
                            response.connections.map {
                                mapToSentList(it)
                            }
                        )
                        // Same order as the connected tab: set the window, clear on an empty
                        // adapter state, append, then submit the next cursor.
                        sentTabPageAdapter.setDefaultPageWindow(connectionUserList.size)
                        if (sentTabPageAdapter.state.value.isEmpty())
                            sentTabList.clear()
                        sentTabList.addAll(connectionUserList)
                        sentTabPageAdapter.submitQuery(response.nextPageCursor)
                    }

                    ConnectionStatus.RECEIVED -> {
                        connectionUserList.addAll(
                            response.connections.map {
                                mapToReceivedList(it)
                            }
                        )
                        // Received cards are always mapped with accept and reject actions, whether
                        // the profile is the viewer's own or not.
                        receivedTabPageAdapter.setDefaultPageWindow(connectionUserList.size)
                        if (receivedTabPageAdapter.state.value.isEmpty())
                            receivedTabList.clear()
                        receivedTabList.addAll(connectionUserList)
                        receivedTabPageAdapter.submitQuery(response.nextPageCursor)
                    }

                    else -> {}
                }
                // Returns this page only, while the tab list above holds every page loaded so far.
                return Result2.Success(connectionUserList)
            }

            is Result2.Failure -> {
                // On failure the lists, counts and adapter cursor are left as they were.
                return Result2.Failure(result.error)
            }
        }
    }

    /**
     * Tracks the ConnectionAction value as the event name, with the alias id and the
     * ResponseAction value as parameters.
     */
    private fun connectionActionEvents(
        profileEvents: ConnectionAction,
        action: ResponseAction,
        aliasId: String
    ) {
        val eventText = profileEvents.value
        val actionText = action.value
        Timber.i(("Connection action event trigger, Event -> $eventText, Action -> $actionText "))
        triggerEvent(
            event = eventText, params = mapOf(
                "connection_user_id" to aliasId,
                "action" to actionText,
            )
        )
    }

    /**
     * Tracks one parameter under the caller's key, which differs for connect, disconnect and
     * withdraw.
     */
    private fun userConnectionEvents(
        profileEvents: ConnectionAction,
        key: String,
        aliasId: String
    ) {
        val eventText = profileEvents.value
        Timber.i("User connection event triggered, Event -> $eventText")
        triggerEvent(
            event = eventText,
            params = mapOf(key to aliasId)
        )
    }

    private fun sendEventToRefreshUserData() {
        Timber.i("User profile screen: sendEventToRefreshUserData")
        // Runs in its own coroutine on the default dispatcher, so the caller does not wait for the
        // emission.
        viewModelScope.launch(dispatcherProvider.default) {
            eventBus.emit(UserEvent.UserRefresh)
        }
    }

    private fun triggerEvent(event: String, params: Map<String, String> = emptyMap()) {
        // Every analytics call in the class goes through this one method; params default to an
        // empty map.
        tracker.track(event, params)
    }

    private fun mapToConnectList(user: User): State {
        // isCurrentUser is true when the card's user is the viewer, comparing against the id
        // loaded at init.
        val state = userListToUiStateMapper.toConnect(
            user = user,
            isCurrentUser = state.value.userId == user.id,
            isLoading = false,
            onClick = UserConnectionTabViewModelMapToConnectList1(this),
            onConnectClick = UserConnectionTabViewModelMapToConnectList2(this)
        )
        return state
    }

    private fun mapToOwnerList(user: User): State {
        // The owner card gets only a click callback, so it offers no connection action.
        val state = userListToUiStateMapper.toOwner(
            user = user,
            onClick = UserConnectionTabViewModelMapToOwnerList1(this)
        )
        return state
    }

    private fun mapToReceivedList(user: User): State {
        // Each callback object is built with this view model, so it is tied to the view model that
        // created the card.
        val state = userListToUiStateMapper.toReceived(
            user = user,
            onClick = UserConnectionTabViewModelMapToReceivedList1(this),
            isLoading = false,
            onAcceptClick = UserConnectionTabViewModelMapToReceivedList2(this),
            onRejectClick = UserConnectionTabViewModelMapToReceivedList3(this)
        )
        return state
    }

    private fun mapToSentList(user: User): State {
        // The sent card carries a withdraw callback beside the click callback.
        val state = userListToUiStateMapper.toSent(
            user = user,
            isLoading = false,
            onClick = UserConnectionTabViewModelMapToSentList1(this),
            onWithdrawClick = UserConnectionTabViewModelMapToSentList2(this),
        )
        return state
    }

    private fun mapToConnectedList(user: User): State {
        // Built directly as a Connected card, not through the mapper.
        val state = UserListCardState.Connected(
            id = user.id,
            name = user.userName,
            role = user.role.value,
            description = user.description,
            mutualFriendsCount = user.mutualFriendsCount,
            onClick = UserConnectionTabViewModelMapToConnectedList1(this),
            onDisconnectClick = UserConnectionTabViewModelMapToConnectedList2(this),
            aliasId = user.aliasId,
            imageUrl = user.avatarUrl,
            joinedDateTime = ContentUtils.getRelativeTimeAgo(user.joinedDate)?.let {
                "Joined $it"
            }.orEmpty(),
            isPrivateProfile = user.privacy.isPrivate()
        )

        return state
    }

    private fun mapToMemberList(user: User): State {
        // The card type follows the member's relation to the viewer: PENDING gets a received card
        // with accept and reject, REQUESTED a sent card with withdraw, OWNER an owner card.
        val state = when (user.connectionStatus) {
            ConnectionType.CONNECTED -> mapToConnectedList(user)
            ConnectionType.NOT_CONNECTED -> mapToConnectList(user)
            ConnectionType.PENDING -> mapToReceivedList(user)
            ConnectionType.REQUESTED -> mapToSentList(user)
            ConnectionType.OWNER -> mapToOwnerList(user)
            // Currently, Implementing connect action to default
            else -> mapToConnectList(user)
        }
        return state
    }


    override fun onCleared() {
        Timber.i("Entered onCleared, clearing the page to empty, list state to Idle and canPaginate to false")
        // All three adapters are reset before super.onCleared.
        connectedTabPageAdapter.reset()
        receivedTabPageAdapter.reset()
        sentTabPageAdapter.reset()
        super.onCleared()
    }
}
