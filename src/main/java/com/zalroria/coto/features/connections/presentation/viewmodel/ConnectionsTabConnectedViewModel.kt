/*
 * Holds the connected tab's paged user list and a search text that is fetched once. Init
 * constructs InitialLoadJob and LoadDataJob with this view model inside two separate coroutines.
 * The two coroutines run independently, so neither can rely on the other having finished.
 * connectedState starts as an empty page set until something writes into it.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.connections2.LoadDataJob
import app.connections2.InitialLoadJob
import com.zalroria.coto.domain.models.user.User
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
import app.user.injection.CommunityUserProvider

@HiltViewModel
class ConnectionsTabConnectedViewModel @Inject constructor(
    repository: CommunityUserProvider,
    val preferences: FetchUserConnectionsPage,
    val dataProvider: ConnectionSession,
    val dispatchers: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
) : ViewModel() {

    /**
     * The injected provider, held under the narrower SearchTextSource type. Invoking it returns a
     * result that fetchSearchText unwraps.
     */
    private val repository: SearchTextSource = repository

    /**
     * An empty string marks the text as not yet loaded.
     */
    private var searchText: String = ""

    // State for tab (Connected)
    val connectedState = MutableStateFlow<PagingData<User>>(
        PagingData.empty()
    )

    init {
        viewModelScope.launch {
            InitialLoadJob(this@ConnectionsTabConnectedViewModel)
        }

        // Uses the main dispatcher explicitly, while the first launch uses viewModelScope's
        // default Main.immediate. Their relative order is not fixed.
        viewModelScope.launch(dispatchers.main) {
            LoadDataJob(this@ConnectionsTabConnectedViewModel)
        }
    }

    // Fetch the searchText only once
    suspend fun fetchSearchText(): String {
        // A blank result from the source is not kept, so a later call asks again.
        if(searchText.isEmpty()) {
            searchText = repository().getOrElse { "" }
        }
        return searchText
    }
}
