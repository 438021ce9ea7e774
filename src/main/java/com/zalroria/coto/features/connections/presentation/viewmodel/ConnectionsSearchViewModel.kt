/*
 * Backs the connections search screen with a UI state flow and a query flow, and turns each query
 * into a stream of paged users. Text written into queryFlow passes through searchResults, which
 * waits for 500 ms of quiet and then hands the latest query to SearchFlatMapJob with this view
 * model. When a newer query arrives, flatMapLatest cancels the flow built for the older one. The
 * init block runs SearchInitialLoad with this view model. Both jobs receive the whole instance,
 * and the constructor dependencies are public vals that they can reach.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connections2.SearchFlatMapJob
import app.connections2.SearchInitialLoad
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import app.contacts3.ContactNetworkUseCase
import app.contacts3.ContactRepositoryHolder
import app.core.result.getOrElse
import androidx.paging.PagingData
import com.zalroria.coto.domain.models.user.User
import kotlinx.coroutines.flow.flow
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import search.SearchTextSource
import app.userlist.flow.ConnectionSession
import data.remote.LoadResult
import timber.log.Timber
import app.connections.ConnectionsSearchUiState
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@HiltViewModel
class ConnectionsSearchViewModel @Inject constructor(
    val dispatchers: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val dataProvider: ConnectionSession,
    val tracker: ContactRepositoryHolder,
    repository: CommunityUserProvider,
    val connectionsHandler: UserSearchFactory,
    val searchRepository: ContactNetworkUseCase,
    val analyticsTracker: FetchUserConnectionAlt,
    val searchPolicy: FetchUserConnectionTertiary,
    val sharePolicy: FetchUserConnection,
    val linkState: FetchUserConnectionSecondary,
    val shareState: FetchUserConnectionQuaternary,
) : ViewModel() {

    /**
     * The CommunityUserProvider argument is stored under the narrower SearchTextSource type.
     * Calling it as a function yields a result, which fetchSearchText unwraps.
     */
    private val repository: SearchTextSource = repository

    /**
     * Cache for fetchSearchText; an empty value means it has not been loaded yet.
     */
    private var searchText: String = ""

    init {
        viewModelScope.launch {
            SearchInitialLoad(this@ConnectionsSearchViewModel).run()
        }
    }

    suspend fun rerunSearchAfterDelay(){
        Timber.d("Re-running search by re-emitting query value")

        // Waits 500 ms, the same span as the query debounce, before showing the close button.
        delay(500)
        uiState.update { it.copy(shouldShowCloseButton = true) }
    }

    // Fetch the searchText only once
    suspend fun fetchSearchText(): String {
        // An empty value counts as unloaded, so a failed fetch that fell back to "" is tried again
        // on the next call instead of being kept.
        if(searchText.isEmpty()) {
            searchText = repository().getOrElse { "" }
        }
        return searchText
    }

    /**
     * Every setter here changes this through update, which applies each copy atomically, so
     * concurrent changes do not overwrite each other's fields.
     */
    val uiState = MutableStateFlow(ConnectionsSearchUiState())
    /**
     * The same MutableStateFlow instance as uiState, not a read-only view, so anyone holding it
     * can still write to it.
     */
    val uiStateFlow = uiState

    // Search query text
    val queryFlow = MutableStateFlow("")

    fun setLoading(loading: Boolean){
        uiState.update { it.copy(isLoading = loading) }
    }

    fun updateShareTo(state: LoadResult){
        Timber.i("Sharable link handler state is $state")
        // The write is posted to the main dispatcher, so this method returns before the new state
        // is visible.
        viewModelScope.launch(dispatchers.main) {
            uiState.update { it.copy(shareLinkRequestState = state) }
        }
    }

    /**
     * For example, typing "a", "ab" and "abc" within 500 ms gives a single search for "abc". A
     * query arriving while a search is running cancels that search.
     */
    val searchResults = queryFlow
        .debounce(500) // Debounced to avoid excessive calls
        .flatMapLatest { query ->
            flow<PagingData<User>> { SearchFlatMapJob()(this@ConnectionsSearchViewModel, query, this) }
        }
}
