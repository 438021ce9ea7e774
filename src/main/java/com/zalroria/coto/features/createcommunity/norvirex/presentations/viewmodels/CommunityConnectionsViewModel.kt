/*
 * Lets the user pick connections while creating a community, from a paged list that a search query
 * can narrow. On creation it loads the user's id, stores it in state and builds a pager of that
 * user's connected users. Meanwhile queryFlow is collected with a debounce, and each settled query
 * either swaps in a search pager or restores the full list. Every pager is cached in its own child
 * scope, which newPagingScope cancels when the next pager replaces it, so the screen must read
 * userConnectedPagingDataFlow again after each swap. Checkbox callbacks, selectAllUsers and
 * deselectAllUsers keep selectedUserIds in state, and paging failures become a screen event that
 * onScreenEventsShown clears.
 */
package com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import androidx.paging.map
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.createcommunity.norvirex.presentations.models.CommunityConnectionsUiState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.NavigationRouter
import navigation.toDestination
import dispatchers.CoroutineDispatcherProvider
import app.core.result.Result2 as Result
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.userlist.flow.ConnectionSession
import app.userlist.mapper.CardStateFactory
import app.user.paging.SearchUserConnectionsPagingSource
import app.user.paging.UserConnectionsPagingSource
import user.connection.usecase.ConnectionListHolder
import user.connection.usecase.FetchUserConnectionsPage
import usecase2.FlowCursorUseCase as GetUserIdUseCase
import world.eve.coto.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class CommunityConnectionsViewModel @Inject constructor(
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val dataProvider: ConnectionSession,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val getUserConnectionsUseCase: FetchUserConnectionsPage,
    private val searchConnectionsUseCase: ConnectionListHolder,
    private val userListToUiStateMapper: CardStateFactory
) : ViewModel() {

    /**
     * All writes go through update, which retries a compare-and-set, so a selection change from a
     * callback is not lost to a concurrent write.
     */
    private val _state = MutableStateFlow(CommunityConnectionsUiState.EMPTY)

    /**
     * Raw query text as typed; only its debounced values reach the search.
     */
    private val _queryFlow = MutableStateFlow(INITIAL_VALUE)
    val queryFlow: StateFlow<String>
        get() = _queryFlow.asStateFlow()

    val state: StateFlow<CommunityConnectionsUiState>
        get() = _state.asStateFlow()

    /**
     * This property is replaced whenever a search starts or the query is cleared. A collector of
     * an earlier value stops getting updates, so the UI has to read it again.
     */
    var userConnectedPagingDataFlow: Flow<PagingData<State>> = emptyFlow()
        private set

    /**
     * Job behind the current pager's cache; it is null until the first pager is built.
     */
    private var pagingJob: Job? = null

    /**
     * The previous pager's job is cancelled first, so at most one cache stays active. The new
     * SupervisorJob is a child of viewModelScope's job, so clearing the view model cancels it too.
     */
    private fun newPagingScope(): CoroutineScope {
        pagingJob?.cancel()
        val job = SupervisorJob(viewModelScope.coroutineContext[Job])
        pagingJob = job
        return CoroutineScope(viewModelScope.coroutineContext + job)
    }

    init {
        getUserId()
        observeSearchQuery()
    }

    private fun getUserId() = viewModelScope.launch(dispatcherProvider.main) {
        Timber.i("getUserId")
        // A Failure yields an empty userId; the pager is still built with it and no screen event
        // is set.
        val userId = when (val result = getUserIdUseCase()) {
            is Result.Success -> {
                result.value
            }

            is Result.Failure -> {
                ""
            }
        }

        _state.update { state ->
            state.copy(userId = userId)
        }

        // The pager is built after userId is stored, because restoring the full list later reads
        // state.value.userId.
        getUserListPagingDataFlow(userId)
    }

    /**
     * cachedIn comes before map, so the cache holds User pages, and the mapping to checkable cards
     * runs again for each collector of the flow.
     */
    private fun getUserListPagingDataFlow(userId: String) {
        Timber.i("getUserListPagingDataFlow: getting user connections list from API")
        // Every PagingSource this Pager makes on refresh gets the same CONNECTED params for this
        // userId.
        userConnectedPagingDataFlow = Pager(
            config = dataProvider.store,
            pagingSourceFactory = {
                UserConnectionsPagingSource(
                    getUserConnectionsUseCase = getUserConnectionsUseCase,
                    params = UserConnectionRequestParams(
                        userId = userId,
                        connectionStatus = ConnectionStatus.CONNECTED
                    ),
                    onFailure = ::onFailure
                )
            }
        ).flow
            .cachedIn(newPagingScope())
            .map { pagingData ->
                pagingData.map(::mapToCheckableList)
            }
    }

    private fun mapToCheckableList(user: User): State {
        Timber.i("mapToCheckableList: user: $user")
        // The card's checkbox callback captures this user's id, so toggling it updates
        // selectedUserIds through onUserSelectionChanged.
        return userListToUiStateMapper.toCheckable(
            user = user,
            onCheckedChange = { isChecked ->
                onUserSelectionChanged(
                    id = user.id,
                    isChecked = isChecked
                )
            }
        )
    }

    private fun observeSearchQuery() {
        Timber.i("observeSearchQuery")
        viewModelScope.launch(dispatcherProvider.main) {
            // The StateFlow emits its initial empty value, which also reaches
            // searchUserConnections after the 500 ms debounce. It equals the empty query in state,
            // so the full list built by getUserId stays.
            queryFlow.debounce(QUERY_DEBOUNCE)
                .collect { queryString -> searchUserConnections(queryString) }
        }
    }

    private fun onFailure(throwable: Throwable? = null) {
        Timber.w("onFailure:", throwable?.message)

        // An ErrorState.GenericApiError reports the message of its error object and any other
        // throwable its own message; a null throwable or message gives an empty string. isLoading
        // is cleared as well.
        val errorMsg = when (throwable) {
            is ErrorState.GenericApiError -> {
                throwable.error.message.orEmpty()
            }

            else -> {
                throwable?.message.orEmpty()
            }
        }

        _state.update { state ->
            state.copy(
                isLoading = false,
                screenEvent = ScreenEvent.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = errorMsg
                )
            )
        }
    }

    private fun onUserSelectionChanged(id: String, isChecked: Boolean) {
        Timber.i("onUserSelectionChanged: isChecked: $isChecked")
        // An empty id never enters the selection.
        if (id.isEmpty()) return
        _state.update { state ->
            val currentSelectedUsers = state.selectedUserIds.toMutableList()
            // Checking appends without a duplicate check and unchecking removes one occurrence:
            // checking A twice gives [A, A], and one uncheck leaves [A].
            if (isChecked) {
                currentSelectedUsers.add(id)
            } else {
                currentSelectedUsers.remove(id)
            }
            state.copy(
                selectedUserIds = currentSelectedUsers
            )
        }
    }

    private fun searchUserConnections(queryString: String) {
        Timber.i("searchUserConnections: queryString: $queryString")
        viewModelScope.launch(dispatcherProvider.main) {
            // An unchanged query keeps the current pager: no state change would make the screen
            // read a new one, and the replaced pager's cache is cancelled.
            if (queryString == state.value.query) return@launch
            // Longer queries search the connections; an empty query restores the full list.
            if (queryString.length > SEARCH_MIN_CHARACTER) {
                _state.update {
                    it.copy(
                        query = queryString
                    )
                }

                // Each new Pager starts from the first page. The Pager it replaces is cancelled
                // with its cache scope.
                userConnectedPagingDataFlow = Pager(
                    config = dataProvider.store,
                    pagingSourceFactory = {
                        SearchUserConnectionsPagingSource(
                            searchConnectionsUseCase = searchConnectionsUseCase,
                            params = QueryParams(
                                query = queryString,
                            ),
                            onFailure = ::onFailure
                        )
                    }
                ).flow
                    .cachedIn(newPagingScope())
                    .map { pagingData ->
                        pagingData.map(::mapToCheckableList)
                    }
            } else if (queryString.isEmpty()) {
                Timber.i("searchUserConnections: query is empty, getting the paging data again")
                _state.update {
                    it.copy(
                        query = INITIAL_VALUE
                    )
                }

                // The full list is rebuilt from the userId stored by getUserId, with a new cache
                // scope that cancels the search pager's scope.
                getUserListPagingDataFlow(state.value.userId)
            }
        }
    }

    fun isUserSelected(id: String) = run {
        Timber.i("isUserSelected")
        // Reads the current selection snapshot with a linear search over the list.
        state.value.selectedUserIds.contains(id)
    }

    fun deselectAllUsers() {
        Timber.i("deselectAllUsers")
        // Clears every id, then raises resetDataSource so the screen can refresh its cards; the
        // flag stays true until resetPagingDataSource(false) is called.
        _state.update { it ->
            it.copy(
                selectedUserIds = emptyList()
            )
        }
        resetPagingDataSource(true)
    }

    fun onBackClicked() {
        Timber.i("onBackClicked: navigating back")
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onNextClicked() {
        Timber.i("onNextClicked: navigating to the CommunityInfoScreen")
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(Screen.CreateCommunityInfo().toDestination())
        }
    }

    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown: updating ScreenEvent state to None")
        _state.update { state ->
            state.copy(screenEvent = ScreenEvent.NoEvent)
        }
    }

    fun resetPagingDataSource(reset: Boolean) {
        Timber.i("updateResetDataSource: reset:$reset")

        _state.update { state ->
            state.copy(resetDataSource = reset)
        }
    }

    fun selectAllUsers(pagingItems: LazyPagingItems<State>) {
        Timber.i("selectAllUsers: $pagingItems")
        // Only items already loaded are in the snapshot, so with 20 of 100 cards loaded, 20 ids
        // are selected; placeholders are null.
        val pagingItemsSnapshot = pagingItems.itemSnapshotList

        pagingItemsSnapshot.forEach { item ->
            (item as? UserListCardState.Checkable)?.let {
                // Cards are marked checked in place; the selection itself is set in one step
                // below.
                it.checked = true
            }
        }


        // This replaces the selection rather than adding to it, and it takes the id of every
        // non-null item, whether Checkable or not.
        _state.update { state ->
            state.copy(
                selectedUserIds = pagingItemsSnapshot.mapNotNull { it?.id }
            )
        }
        resetPagingDataSource(true)
    }

    fun setQuery(query: String) {
        Timber.i("setQuery: $query")
        // Each keystroke lands here. StateFlow drops a value equal to the current one, and the 500
        // ms debounce lets only a query that stays unchanged that long reach the search.
        _queryFlow.update {
            query
        }
    }

    fun updateIsDataEmpty(isDataEmpty: Boolean) {
        Timber.i("updateIsDataEmpty: isDataEmpty: $isDataEmpty")
        _state.update {
            it.copy(isDataEmpty = isDataEmpty)
        }
    }

    private companion object {
        /**
         * Queries must be longer than this many characters to start a search.
         */
        const val SEARCH_MIN_CHARACTER = 1
        /**
         * Milliseconds a query must stay unchanged before searchUserConnections sees it.
         */
        const val QUERY_DEBOUNCE = 500L
        const val INITIAL_VALUE = ""
    }

}
