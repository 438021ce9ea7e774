/*
 * Backs the sent-requests tab. It exposes the tab's UI state and a paged user list, keeps a search
 * text fetched once, and in init runs ConnectionsTabSentInitCoroutine and LoadSentDataCoroutine,
 * each given this view model, in separate coroutines. The loader runs on the main dispatcher, and
 * the two coroutines are not ordered relative to each other. The sent use case, page use case,
 * session and navigator are public vals that those helpers can reach.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.connections2.ConnectionsTabSentInitCoroutine
import app.connections2.LoadSentDataCoroutine
import com.zalroria.coto.domain.models.user.User
import user.connection.usecase.FetchUserConnectionQuaternary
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
import app.connections.TabPendingUiState
import app.user.injection.CommunityUserProvider

@HiltViewModel
class ConnectionsTabSentViewModel @Inject constructor(
    repository: CommunityUserProvider,
    val preferences: FetchUserConnectionsPage,
    val sentRepository: FetchUserConnectionQuaternary,
    val dataProvider: ConnectionSession,
    val dispatchers: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * The injected provider, held as a SearchTextSource. fetchSearchText invokes it and unwraps
     * the result.
     */
    private val repository: SearchTextSource = repository

    private var searchText: String = ""

    // Fetch the searchText only once
    suspend fun fetchSearchText(): String {
        // Only a non-empty text is effectively cached. After a failure the value stays "", so
        // every call fetches again.
        if(searchText.isEmpty()) {
            searchText = repository().getOrElse { "" }
        }
        return searchText
    }

    // State for tab (Pending)
    val sentState = MutableStateFlow<TabPendingUiState>(TabPendingUiState())

    /**
     * Begins as PagingData.empty(), so the list shows no rows until the load writes pages.
     */
    val sentPages = MutableStateFlow<PagingData<User>>(
        PagingData.empty()
    )

    init {
        viewModelScope.launch {
            ConnectionsTabSentInitCoroutine(this@ConnectionsTabSentViewModel)()
        }

        // Runs on the main dispatcher, separately from the init coroutine above.
        viewModelScope.launch(dispatchers.main) {
            LoadSentDataCoroutine(this@ConnectionsTabSentViewModel)()
        }
    }
}
