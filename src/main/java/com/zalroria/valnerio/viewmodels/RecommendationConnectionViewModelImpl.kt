/*
 * Drives a screen that suggests people to connect with, keeping its UI state in one state flow
 * that the screen reads and that helpers update through copy. Creating the view model starts three
 * coroutines on the main dispatcher: contact sync, search-query observation and recommendation
 * setup. Each of these receives or extends this view model rather than getting its own data. The
 * list of platform users comes from a pager that is built only when getPlatformUsersPagingDataFlow
 * is called, and each user row is mapped to a checkable card state. Screen events, connect results
 * and share results become state changes or navigation through the injected router.
 */
package com.zalroria.valnerio.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.contacts.state.RecommendationConnectionScreenEvent
import app.contacts.ui.ConnectUsersReference
import app.contacts.ui.DeselectAllUsersReference
import app.contacts.ui.InviteClickedReference
import app.contacts.ui.SelectAllUsersReference
import app.contacts3.ContactListUseCase
import app.contacts3.ContactNetworkClient
import app.contacts3.ContactStoreProvider
import app.contacts3.ContactSyncUseCase
import app.contacts3.ContactUploadUseCase
import app.contacts3.ConnectBulkContactsUseCase
import contactsync.ContactsSyncDataSource
import app.core.dispatcher.DispatcherProvider
import app.core.result.Result2
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.navigation.NavigationRouter
import app.navigation.ParcelableArgsDestination
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import app.user.injection.UserSearchFactory
import app.userlist.flow.ConnectionSession
import app.userlist.mapper.CardStateFactory
import cache.RecommendationConnectionUiState
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import valnerio.tasks.initRecommendations
import valnerio.tasks.observeSearchQuery as observeSearchQueryJob
import valnerio.tasks.SyncContactsCoroutine
import valnerio.tasks.UserSelectionChangedHandler
import contacts.network.paging.GetMyNetworkDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.LoadResult
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hilt supplies every constructor argument, and they are public vals. The view model passes itself
 * to SyncContactsCoroutine, to UserSelectionChangedHandler and to the four screen-event
 * references, so those receive the whole instance.
 */
@HiltViewModel
class RecommendationConnectionViewModelImpl @Inject constructor(
    val userIdRepository: CommunityUserProvider,
    val dataProvider: ConnectionSession,
    val contactStore: SearchUseCase,
    val userStateMapper: CardStateFactory,
    val pagingRepository: ContactSyncUseCase,
    val platformUsersRepository: ContactNetworkClient,
    val connectionRepository: ConnectBulkContactsUseCase,
    val searchPlatformUsersUseCase: ContactStoreProvider,
    val syncUseCase: UserSearchFactory,
    val dispatcherProvider: DispatcherProvider,
    val contactListUseCase: ContactListUseCase,
    val contactsSyncer: ContactsSyncDataSource,
    val contactUploadUseCase: ContactUploadUseCase,
    val navigator: NavigationRouter
) : ViewModel() {

    /**
     * Starts at EMPTY. Every change in this class goes through update with copy, so a write only
     * replaces the fields it names and keeps the rest of the current value.
     */
    internal val mutableState = MutableStateFlow(RecommendationConnectionUiState.EMPTY)
    /**
     * A new read-only view is made on each access, but it always reads the same mutableState, so
     * callers cannot write through it.
     */
    val state: StateFlow<RecommendationConnectionUiState> get() = mutableState.asStateFlow()
    /**
     * Starts as an empty string and is a public MutableStateFlow, so any holder of the view model
     * can write a new query into it.
     */
    val searchQuery = MutableStateFlow("")

    /**
     * Stays an empty flow until getPlatformUsersPagingDataFlow assigns a pager flow. Compose state,
     * so the screen collects each new flow as soon as it is assigned.
     */
    var platformUsersPagingFlow: Flow<PagingData<State>> by mutableStateOf(emptyFlow())

    /**
     * Each of the three calls launches its own coroutine and returns at once. The order here fixes
     * only the launch order, and none of the three waits for another to finish.
     */
    init {

        Timber.i("syncContacts")
        syncContacts()
        Timber.i("observeSearchQuery")
        observeSearchQuery()
        syncRecommendations()
    }

    private fun syncContacts() {
        viewModelScope.launch(dispatcherProvider.main) {
            SyncContactsCoroutine(this@RecommendationConnectionViewModelImpl).invoke()
        }
    }

    private fun syncRecommendations() {
        viewModelScope.launch(dispatcherProvider.main) {
            initRecommendations()
        }
    }

    /**
     * A failed result is turned into null, and getUserData then returns without touching state.
     * The screen's id stays unchanged in that case.
     */
    internal suspend fun getUserId() {
        Timber.i("getUserId")
        val response = userIdRepository()
        val userId: String? = when (response) {
            is Result2.Success -> response.value
            is Result2.Failure -> null
        }
        getUserData(userId)
    }

    private fun observeSearchQuery() {
        viewModelScope.launch(dispatcherProvider.main) {
            observeSearchQueryJob()
        }
    }

    /**
     * Only an ErrorState.GenericApiError contributes its message. Any other throwable, or one with
     * a null message, yields an empty string next to the generic server error resource.
     */
    internal fun onConnectUserFailed(t: Throwable) {
        Timber.w("onConnectUserFailed: $t")
        val error = (t as? ErrorState.GenericApiError)?.error?.message ?: ""
        mutableState.update { it.copy(screenEvent = ScreenEvent.ErrorStateMessage(world.eve.coto.R.string.server_error_message, error)) }
    }

    /**
     * When success is false, nothing happens: no event is emitted and no navigation takes place.
     * When it is true, the success text goes out through the ErrorStateMessage event type, and
     * then a back navigation is launched.
     */
    internal fun onConnectUserSuccess(response: ContactSuccessResponse) {
        Timber.i("onConnectUserSuccess: ${response.success}")
        if (response.success) {
            mutableState.update {
                it.copy(screenEvent = ScreenEvent.ErrorStateMessage(world.eve.coto.R.string.connection_request_success))
            }
            showPreviousScreen()
        }
    }

    /**
     * A null id skips the lookup entirely. A failed lookup still stores the requested id. For
     * example, a request for "a1" that fails sets id to "a1". A successful lookup stores user.id
     * from the returned User instead.
     */
    suspend fun getUserData(userId: String?) {
        Timber.i("getUserData")
        userId?.let {
            val result = contactStore.invoke(userId)
            when (result) {
                is Result2.Success -> onGetUserSuccess(result.value)
                is Result2.Failure -> {
                    Timber.i("onGetUserFailed: ${result.error.message}")
                    mutableState.update { state ->
                        state.copy(id = userId)
                    }
                }
            }
        }
    }

    private fun onGetUserSuccess(user: User) {
        Timber.i("onGetUserSuccess")
        mutableState.update { state ->
            state.copy(id = user.id)
        }
    }

    /**
     * Each call launches a coroutine that replaces platformUsersPagingFlow, using
     * dataProvider.store as the paging config.
     */
    fun getPlatformUsersPagingDataFlow(isInit: Boolean) {
        Timber.i("getPlatformUsersPagingDataFlow: getting platform users from API (isInit - $isInit)")
        viewModelScope.launch(dispatcherProvider.main) {
            // With isInit true, the empty flow is replaced straight away. Any other call waits one
            // second before swapping in a new pager.
            if (!isInit) delay(1000L)
            // The field is replaced on every call; the screen then collects the new pager.
            // cachedIn shares loaded pages and ties them to viewModelScope; the map runs
            // after caching, so each collector maps again.
            platformUsersPagingFlow = dataProvider.store
                .let { config ->
                    val pager = Pager(
                        config = config,
                        pagingSourceFactory = {
                            GetMyNetworkDataSource(pagingRepository)
                        }
                    )
                    // Pager calls the factory for each new paging generation, such as after a
                    // refresh. Each generation therefore gets a new GetMyNetworkDataSource over
                    // the same pagingRepository.
                    pager
                        .flow
                        .cachedIn(viewModelScope)
                        .map { pagingData ->
                            pagingData.map(::mapToCheckableList)
                        }
                }

        }
    }

    /**
     * Runs once per loaded user item. Each card gets a separate UserSelectionChangedHandler bound
     * to that user, so a checkbox change is tied to the user it was built for.
     */
    private fun mapToCheckableList(user: User): State {
        Timber.i("mapToCheckableList")
        return userStateMapper.toCheckable(
            user = user,
            onCheckedChange = UserSelectionChangedHandler(
                user = user
            )
        )
    }

    fun resetPagingDataSource(reset: Boolean) {
        Timber.i("updateResetDataSource: reset:$reset")

        // The reset flag is stored as resetDataSource, which the screen reads to refresh its list.
        mutableState.update { state ->
            state.copy(resetDataSource = reset)
        }
    }

    /**
     * Navigation runs in a launched coroutine, so this returns before the router has been called.
     * onConnectUserSuccess relies on this to leave the screen after posting its message.
     */
    fun showPreviousScreen() {
        Timber.i("ContactsSync Going to previous screen")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * Navigates to the welcome landing screen, passing empty maps as the destination's two extra
     * arguments.
     */
    fun showWelcomeScreen() {
        Timber.i("ContactsSync Going to Welcome screen")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(ParcelableArgsDestination(Screen.WelcomeLanding(), emptyMap(), emptyMap()))
        }
    }

    /**
     * The state write happens inside the launched coroutine, not during this call. Code that reads
     * state right after calling this may still see the previous shareLinkRequestState.
     */
    fun updateShareTo(shareLinkRequestState: LoadResult) {
        Timber.i("Sharable link handler state is $shareLinkRequestState")

        viewModelScope.launch(dispatcherProvider.main) {
            mutableState.update { it.copy(shareLinkRequestState = shareLinkRequestState) }
        }
    }

    /** Resets the share state once the share sheet has been shown or its error dismissed. */
    fun shareCompleted() {
        // This goes through updateShareTo, so the state becomes Loading asynchronously, the same
        // way as any other share result.
        updateShareTo(LoadResult.Loading)
    }

    /** Runs what the screen asks for through the view model's references. */
    fun setEvent(event: RecommendationConnectionScreenEvent) {
        // The when covers four event cases. Each event builds a new reference object around this
        // view model and invokes it synchronously on the caller's thread.
        when (event) {
            RecommendationConnectionScreenEvent.InviteUsersEvent -> InviteClickedReference(this).invoke()
            RecommendationConnectionScreenEvent.ConnectUsersEvent -> ConnectUsersReference(this).invoke()
            RecommendationConnectionScreenEvent.SelectAll -> SelectAllUsersReference(this).invoke()
            RecommendationConnectionScreenEvent.DeselectAllSelected -> DeselectAllUsersReference(this).invoke()
        }
    }
}
