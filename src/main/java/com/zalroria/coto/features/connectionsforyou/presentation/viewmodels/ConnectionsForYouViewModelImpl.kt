/*
 * Loads paged user recommendations into a snapshot list that is mirrored into state, and handles
 * connect, withdraw, profile and back actions for each card. The first page is requested from
 * init, and each success stores the next cursor in pageAdapter so the following call continues
 * from it. Connect and withdraw first show progress on the card at the given list index, then set
 * its final status or clear the progress on failure. Confirmed statuses go into the shared
 * connection status cache, and checkUpdates later copies cached statuses back onto the cards.
 */
package com.zalroria.coto.features.connectionsforyou.presentation.viewmodels

import app.actions.ConnectionAction
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionsForYouResponse
import com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connectionsforyou.presentation.models.ConnectionsForYouState
import com.zalroria.coto.presentation.navigation.models.Screen
import connections.LegacyConnectionStatusCache
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import app.general.extensions.ScreenEvent2 as ScreenEvent
import apis.home.domain.HomeFeedRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.navigation.NavigationRouter
import navigation.toDestination
import app.userlist.flow.ResultFlowSource
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import world.eve.coto.R

/**
 * Default implementation of [ConnectionsForYouViewModel]
 */
@HiltViewModel
class ConnectionsForYouViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val getConnectionsForYouUseCase: HomeFeedRepository,
    private val navigator: NavigationRouter,
    private val addConnectionRequestUseCase: FetchUserConnectionAlt,
    private val withdrawConnectionRequestUseCase: FetchUserConnectionQuaternary,
    private val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val connectionsForYouCacheUseCase: LegacyConnectionStatusCache,
    private val pageAdapter: ResultFlowSource<ConnectionsForYouResponse>,
) : ConnectionsForYouViewModel() {

    /**
     * Holds the card list and the pending screen event; every list update passes the same
     * connectionsForYouList instance.
     */
    override val state: MutableStateFlow<ConnectionsForYouState> =
        MutableStateFlow(value = ConnectionsForYouState())

    /**
     * The id argument from navigation; a missing value is sent as an empty query when loading.
     */
    private val connectionsId: String? = savedStateHandle.get<String>("id")

    /**
     * The cache map is read once here; updateConnectionCardState writes into this map and then
     * hands the whole map back to the cache.
     */
    private val connectionStatusCache = connectionsForYouCacheUseCase.connectionStatus

    /**
     * Positions in this list are the index arguments that onConnectClicked and onWithdrawClicked
     * receive.
     */
    private val connectionsForYouList = SnapshotStateList<UserConnectionCardState>()

    var pagingState = pageAdapter.events

    /**
     * The first page starts loading as soon as the view model is created.
     */
    init {
        getRecommendationConnections()
    }

    /**
     * The message text is always the server_error_message resource, with a null message passed on
     * as an empty string.
     */
    private fun notifyToShowToast(errorMessage: String? = null) {
        Timber.i("notifyToShowToast with message $errorMessage")

        screenEventUpdate(
            screenEvent = ScreenEvent.ErrorStateMessage(
                messageRes = R.string.server_error_message, message = errorMessage.orEmpty()
            )
        )
    }

    /**
     * Passing a null status clears the card's spinner, keeps its previous status and leaves the
     * cache untouched.
     */
    private fun onApiFailure(index: Int, throwable: Throwable? = null, userId: String) {
        Timber.w("onApiFailure, $throwable")
        updateConnectionCardState(
            userId = userId,
            shouldShowProgress = false,
            connectionStatus = null,
            index = index
        )
        Timber.e(throwable)

        // Only GenericApiError carries a message to show; any other throwable shows the resource
        // text alone.
        val errorMsg = when (throwable) {
            is ErrorState.GenericApiError -> throwable.error.message
            else -> null
        }

        notifyToShowToast(errorMsg)
    }

    private fun triggerEvent(event: String, params: Map<String, Any> = emptyMap()) {
        tracker.track(eventName = event, properties = params)
    }

    /**
     * id and userId both take user.id, which is the key checkUpdates uses for cache lookups.
     */
    private fun mapUserToUserConnectionState(user: User): UserConnectionCardState {
        return UserConnectionCardState(
            id = user.id,
            userId = user.id,
            isLoading = false,
            userName = user.userName,
            avatarUrl = user.avatarUrl,
            userAliasId = user.aliasId,
            totalConnections = user.totalConnections.toString(),
            connectionStatus = ConnectionTypeFromStatus.from(user.connectionStatus.value)
        )
    }

    // Updates the connectionsForYouCacheUseCase and also the UserConnectionCardState with
    // shouldShowProgress & connectionStatus provided if the index is greater than or equals to 0
    private fun updateConnectionCardState(
        userId: String,
        shouldShowProgress: Boolean,
        connectionStatus: ConnectionTypeFromStatus? = null,
        index: Int = -1
    ) {
        Timber.i("updateConnectionCardState")
        // A null or UNKNOWN status is never written to the cache, so an existing entry for that
        // user remains.
        connectionStatus?.let {
            if (it != ConnectionTypeFromStatus.UNKNOWN) {
                connectionStatusCache[userId] = it.value
                connectionsForYouCacheUseCase.setLegacyConnectionStatus(connectionStatusCache)
            }
        }
        // With the default index of -1 no card changes, but state is still updated.
        if (index >= 0) {
            connectionsForYouList[index] = connectionsForYouList[index].copy(
                isLoading = shouldShowProgress,
                connectionStatus = connectionStatus ?: connectionsForYouList[index].connectionStatus
            )
        }
        state.update {
            it.copy(list = connectionsForYouList)
        }
    }

    private fun userConnectionEvents(
        profileEvents: ConnectionAction, key: String, aliasId: String
    ) {
        Timber.i("userConnectionEvents, $profileEvents")
        triggerEvent(
            event = profileEvents.value, params = mapOf(
                key to aliasId,
                "screen_name" to "connections_for_you",
                "connection_source" to "connections_for_you"
            )
        )
    }

    /**
     * Entry point of this screen, fetches the list from [getConnectionsForYouUseCase]
     */
    fun getRecommendationConnections() {
        Timber.i("Entered getRecommendationConnections")

        viewModelScope.launch(dispatcherProvider.main) {
            // The block reads the current cursor from pageAdapter.state, so each call fetches the
            // page after the last one that succeeded.
            ResultFlowSource.collectResultDefault(pageAdapter, block = {
                getConnectionsForYouUseCase.repository.getConnectionsList(
                    pageCursor = pageAdapter.state.value, query = connectionsId.orEmpty()
                )
            }, onSuccess = { response ->
                Timber.i("Connection for you request is succeed")
                ResultFlowSource.setDefaultPageWindow(pageAdapter, response.users.size)
                if (pageAdapter.state.value.isEmpty()) {
                    // The cursor is still empty only when this response is the first page, so old
                    // cards are dropped instead of being followed by a duplicate first page.
                    connectionsForYouList.clear()
                }
                connectionsForYouList.addAll(response.users.map { mapUserToUserConnectionState(it) })
                state.update { it.copy(list = connectionsForYouList) }
                pageAdapter.submitQuery(response.nextPageCursor)
            })
        }
    }

    override fun onCleared() {
        Timber.i("Entered onCleared, clearing the page to empty, list state to Idle and canPaginate to false")
        // Resets the pager when the screen goes away, so the next instance starts from the first
        // page.
        pageAdapter.reset()
        super.onCleared()
    }

    fun retry() {
        viewModelScope.launch(dispatcherProvider.main) {
            Timber.i("Entered retry the same pagination")
            // Runs the load again through the pager's retry handling, keeping the same cursor.
            pageAdapter.refreshWithRetry {
                getRecommendationConnections()
            }
        }
    }

    fun onBackClicked() {
        Timber.i("onBackClicked")
        // Navigation runs in a coroutine on the main dispatcher.
        viewModelScope.launch(dispatcherProvider.main) { navigator.navigate(Screen.Back().toDestination()) }
    }

    fun checkUpdates() {
        Timber.i("Entered checkUpdates which checks the cache with current list for any new updates")
        // This local value has the same name as the constructor property and holds the status map,
        // keyed by user id.
        val connectionsForYouCacheUseCase = connectionsForYouCacheUseCase.connectionStatus

        val updatedList = connectionsForYouList.mapIndexed { _, card ->
            val updatedStatus = connectionsForYouCacheUseCase[card.id]
            val connectionStatus = updatedStatus?.let { status ->
                ConnectionTypeFromStatus.from(status)
            } ?: card.connectionStatus
            card.copy(connectionStatus = connectionStatus)
        }

        Timber.i("List size ${updatedList.size}")
        // The contents are replaced in place, so the list object held in state stays the same
        // instance.
        connectionsForYouList.clear()
        connectionsForYouList.addAll(updatedList)

        state.update {
            it.copy(list = connectionsForYouList)
        }
    }

    fun onConnectClicked(index: Int, userId: String, aliasId: String) {
        Timber.i("onConnectClicked")
        userConnectionEvents(
            profileEvents = ConnectionAction.CONNECT,
            key = "connection_sent_user_id",
            aliasId = aliasId,
        )
        // Shows the spinner on the card before the request; with no status given, the cache is not
        // touched yet.
        updateConnectionCardState(userId, true, index = index)
        viewModelScope.launch(dispatcherProvider.main) {
            // On success, REQUESTED goes into the cache and onto the card; on failure, the spinner
            // is cleared and an error event is raised.
            when (val result = addConnectionRequestUseCase.fetch(userId)) {
                is Result2.Success -> {
                    Timber.i("Connect succeed")
                    updateConnectionCardState(
                        userId = userId,
                        shouldShowProgress = false,
                        ConnectionTypeFromStatus.REQUESTED,
                        index = index
                    )
                }
                is Result2.Failure -> onApiFailure(index, result.throwable, userId)
            }
        }
    }

    fun onItemClicked(userId: String, aliasId: String) {
        Timber.i("onItemClicked")
        // Tracks the profile view with the alias id, while navigation below uses the user id.
        triggerEvent(
            event = "view_profile", params = mapOf(
                "profile_id" to aliasId,
                "screen_name" to "connections_for_you",
                "connection_source" to "connections_for_you"
            )
        )
        // The destination receives the user id as the "user_id" argument.
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(
                Screen.UserProfileScreen().toDestination(
                    mapOf(
                        "user_id" to userId
                    )
                )
            )
        }
    }

    fun onWithdrawClicked(index: Int, userId: String, aliasId: String) {
        Timber.i("onWithdrawClicked")
        userConnectionEvents(
            profileEvents = ConnectionAction.WITHDRAWAL,
            key = "withdraw_user_id",
            aliasId = aliasId,
        )
        // Marks the card as loading before the withdraw request, without changing its status or
        // the cache.
        updateConnectionCardState(userId, true, index = index)
        viewModelScope.launch(dispatcherProvider.main) {
            // Success stores NOT_CONNECTED, so later calls to checkUpdates keep the card shown as
            // not connected.
            when (val result = withdrawConnectionRequestUseCase.fetch(userId)) {
                is Result2.Success -> {
                    Timber.i("Withdraw succeed")
                    updateConnectionCardState(
                        userId = userId,
                        shouldShowProgress = false,
                        ConnectionTypeFromStatus.NOT_CONNECTED,
                        index = index
                    )
                }
                is Result2.Failure -> onApiFailure(index, result.throwable, userId)
            }
        }
    }

    /**
     * Only screenEvent changes; the list in state is kept as it is.
     */
    fun screenEventUpdate(screenEvent: ScreenEvent) {
        state.update { it.copy(screenEvent = screenEvent) }
    }
}
