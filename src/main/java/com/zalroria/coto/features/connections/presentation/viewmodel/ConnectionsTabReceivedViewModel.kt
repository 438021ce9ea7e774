/*
 * Runs the received-requests tab. It exposes UI state and a paged user list, starts the tab's init
 * action and data load in separate coroutines, and lets the screen reload the list and log a
 * response to a connection. The helper actions take this view model, and the use cases, session
 * and navigator are public vals they can reach. launchRefresh passes its flag straight to
 * ReceivedLoadingStateUpdate.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import app.actions.ResponseAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.connections2.ReceivedLoadDataJob
import app.connections2.ReceivedLoadingStateUpdate
import app.connections2.ReceivedTabInitAction
import com.zalroria.coto.domain.models.user.User
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionsPage
import app.core.result.getOrElse
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import search.SearchTextSource
import app.userlist.flow.ConnectionSession
import app.tracking.AnalyticsTracker
import app.connections.TabRequestedUiState
import app.user.injection.CommunityUserProvider

@HiltViewModel
class ConnectionsTabReceivedViewModel @Inject constructor(
    repository: CommunityUserProvider,
    val preferences: FetchUserConnectionsPage,
    val acceptRepository: FetchUserConnection,
    val declineRepository: FetchUserConnectionSecondary,
    val dataProvider: ConnectionSession,
    val dispatchers: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * The injected provider, held as a SearchTextSource and invoked in fetchSearchText.
     */
    private val repository: SearchTextSource = repository

    private var searchText: String = ""

    // Fetch the searchText only once
    suspend fun fetchSearchText(): String {
        // An empty cached value triggers a fetch. A failure falls back to "", which leaves the
        // cache empty, so the next call tries again.
        if(searchText.isEmpty()) {
            searchText = repository().getOrElse { "" }
        }
        return searchText
    }

    // State for tab 2 (Received)
    val receivedState = MutableStateFlow(TabRequestedUiState())

    /**
     * Starts as PagingData.empty(), so a collector sees an empty list until the load job writes
     * pages.
     */
    val receivedPages = MutableStateFlow<PagingData<User>>(
        PagingData.empty()
    )

    init {
        viewModelScope.launch {
            ReceivedTabInitAction(this@ConnectionsTabReceivedViewModel)()
        }

        // Runs on the main dispatcher, concurrently with the init action, so the two have no fixed
        // order.
        viewModelScope.launch(dispatchers.main) {
            ReceivedLoadDataJob(this@ConnectionsTabReceivedViewModel)()
        }
    }

    /**
     * Returns the launched Job, so the caller can wait for the refresh or cancel it.
     */
    fun launchRefresh(ignore: Boolean) = viewModelScope.launch(dispatchers.main) {
        ReceivedLoadingStateUpdate(this@ConnectionsTabReceivedViewModel, ignore)()
    }

    fun trackConnectAction(action: ResponseAction, userId: String){
        // Example: an action whose value is v on user 42 sends connect_action with
        // connection_user_id=42, action=v and screen_name=connection.
        val data = mapOf("connection_user_id" to userId, "action" to action.value, "screen_name" to "connection")
        tracker.track("connect_action", data)
    }
}
