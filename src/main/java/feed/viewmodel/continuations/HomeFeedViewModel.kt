/*
 * Holds the home feed's state and loads it page by page from GetHomeFeedUseCase, rendering each
 * row through FeedRowRenderer into uiState.feedList. Construction starts independent coroutines
 * for the user id, the unread count, the referral configs and the event, impression and websocket
 * observers, then requests the first page. A page load moves pagingState to Loading, then either
 * stores the rows and the next cursor or records the error. The continuation classes in this
 * package receive the model itself and work through its public members.
 */
package feed.viewmodel.continuations

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apis.home.domain.GetHomeFeedUseCase
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import app.event.CommentEvent
import app.event.FeedFilterEvent
import app.event.UserEvent
import app.general.extensions.ScreenEvent2
import app.inappnotification.usecase.ClearNotificationCountUseCase
import app.inappnotification.usecase.GetUnreadNotificationsCountUseCase
import app.inappnotification.usecase.NotificationRepositoryHolder
import app.navigation.NavigationRouter
import app.data.impl.PermissionConfigRepository
import app.tracking.AnalyticsTracker
import app.injection4.ResourceProvider
import app.ui.model.TooltipTarget
import apis.home.domain.FirstTimePostRepositoryImpl
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import loyalty.terms.LocalConfigUseCase
import pe.ToolTipSessionCache
import usecase.FetchUseCase
import usecase2.FlowCursorUseCase
import app.user.injection.SearchUseCase
import com.zalroria.coto.common.presentation.paging.model.PagingState
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.LoadResult
import feed.impression.ImpressionEmitter
import feed.impression.ScrollEvent
import feed.viewmodel.continuations.incrementNotificationPermPromptCount as incrementPromptCount
import flow.Emitter
import homefeed.HomeFeedUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.toDestination
import norvinex.FeedRowRenderer
import referral.cache.ReferralConfigCache
import referral.domain.ReferralRepository
import timber.log.Timber
import world.eve.coto.R
import javax.inject.Inject

/**
 * The home feed screen's view model. Its bodies live beside it in this package as extensions and
 * continuations; this class holds the state, the dependencies they read and the screen's entry
 * points. The first page loads when the model is made; further pages follow the cursor.
 */
@HiltViewModel
class HomeFeedViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    val analyticsTracker: AnalyticsTracker,
    private val getHomeFeedUseCase: GetHomeFeedUseCase,
    private val feedRowRenderer: FeedRowRenderer,
    val getUserIdUseCase: FlowCursorUseCase,
    val searchUseCase: SearchUseCase,
    val unreadCountUseCase: GetUnreadNotificationsCountUseCase,
    val clearNotificationCountUseCase: ClearNotificationCountUseCase,
    val notificationRepositoryHolder: NotificationRepositoryHolder,
    val promptCountStore: PermissionConfigRepository,
    val referralConfigDelegate: ReferralRepository,
    val referralConfigStore: ReferralConfigCache,
    val impressionEmitter: ImpressionEmitter,
    val commentEvents: Emitter<CommentEvent>,
    val userEvents: Emitter<UserEvent>,
    val feedFilterEvents: Emitter<FeedFilterEvent>,
    val fetchUseCase: FetchUseCase,
    val seenTooltipsStore: ToolTipSessionCache,
    val firstTimePostRepository: FirstTimePostRepositoryImpl,
    val localConfigUseCase: LocalConfigUseCase,
    val resourceProvider: ResourceProvider,
) : ViewModel() {

    /**
     * These two getters are other names for the dispatcherProvider and analyticsTracker
     * constructor properties and return the same objects.
     */
    val dispatchers: CoroutineDispatcherProvider get() = dispatcherProvider
    val analytics: AnalyticsTracker get() = analyticsTracker

    /** The name and avatar the home route was opened with (home_landing?user_name&avatar_url). */
    val userName: String = savedStateHandle.get<String>("user_name").orEmpty()
    /**
     * A missing route argument reads as null, and orEmpty turns it into an empty string, so
     * neither field is ever null.
     */
    val avatarUrl: String = savedStateHandle.get<String>("avatar_url").orEmpty()

    /**
     * Public and mutable, so any holder of this model, including the continuations given this, can
     * write the UI state directly.
     */
    val uiState = MutableStateFlow(HomeFeedUiState.DEFAULT)

    /**
     * Starts as Initial; each loadPage sets it to Loading, then to Idle on success or Error on
     * failure.
     */
    private val _pagingState = MutableStateFlow<PagingState>(PagingState.Initial)
    val pagingState: StateFlow<PagingState> = _pagingState

    /**
     * An empty cursor has two uses: fetchFeed passes it to ask for the first page, and loadMore
     * treats an empty stored cursor as nothing further to fetch.
     */
    private val _pageCursor = MutableStateFlow("")
    val pageCursor: StateFlow<String> = _pageCursor

    /** The page load in flight, if any. */
    private var loadJob: Job? = null

    /** The stored count of notification-permission prompts; -1 until read. */
    var notificationPermPromptCount: Int = -1
        private set

    /**
     * Each launch below is its own coroutine, so they share no ordering. fetchFeed is called last
     * and starts the first page load in a job of its own.
     */
    init {
        viewModelScope.launch(dispatchers.main) { feedInit() }
        viewModelScope.launch(dispatchers.main) { getUserId() }
        viewModelScope.launch(dispatchers.main) { getUnreadNotificationCount() }
        viewModelScope.launch(dispatchers.main) { loadReferralConfigs() }
        viewModelScope.launch(dispatchers.main) { ObserverEventbusContinuation(this@HomeFeedViewModel) }
        viewModelScope.launch(dispatchers.main) { ObserverEventbusSecondContinuation(this@HomeFeedViewModel) }
        viewModelScope.launch(dispatchers.main) { ObserverEventbusThirdContinuation(this@HomeFeedViewModel) }
        viewModelScope.launch(dispatchers.main) { ObserveImpressionsContinuation(this@HomeFeedViewModel) }
        viewModelScope.launch(dispatchers.main) { ObserveWebSocketNotificationContinuation(this@HomeFeedViewModel) }
        fetchFeed()
    }

    /** Loads the first page again, replacing the list. */
    fun fetchFeed() {
        // Any running load is cancelled first, so a refresh replaces a page load still in progress
        // instead of running beside it.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(dispatchers.main) { loadPage(pageCursor = "") }
    }

    /** Loads the page after the last one, appending to the list. */
    fun loadMore() {
        val cursor = _pageCursor.value
        // Example: after a page whose nextPageCursor was "abc", a call loads with "abc". While
        // that request is Loading, further calls return here, and once a page returns an empty
        // cursor every call returns here.
        if (cursor.isEmpty() || _pagingState.value == PagingState.Loading) return
        loadJob = viewModelScope.launch(dispatchers.main) { loadPage(pageCursor = cursor) }
    }

    /**
     * The cursor chooses the mode: an empty cursor replaces feedList with this page, and any other
     * cursor appends this page to the existing list.
     */
    private suspend fun loadPage(pageCursor: String) {
        _pagingState.value = PagingState.Loading
        when (val result = getHomeFeedUseCase(FeedQueryParams(pageCursor = pageCursor))) {
            is Result2.Success -> {
                val feed = result.value
                val rows = feed.rowList.map { feedRowRenderer.render(it, viewModelScope) }
                uiState.update {
                    // Example: a first page of 10 rows followed by a next page of 5 gives 15
                    // entries, and a later fetchFeed resets the list to the fresh first page.
                    it.copy(
                        feedList = if (pageCursor.isEmpty()) rows else it.feedList + rows,
                        isShowLoader = false,
                        isRefreshing = false,
                    )
                }
                // This cursor is what the next loadMore sends; an empty one stops further paging.
                _pageCursor.value = feed.nextPageCursor
                _pagingState.value = PagingState.Idle
                // Tooltips are recomputed only after a first-page load, because tooltipItemId
                // depends on the first post at the head of feedList.
                if (pageCursor.isEmpty()) UpdateTooltipStateCoroutine(this).updateTooltipState()
            }
            is Result2.Failure -> {
                // On failure the list and the stored cursor are kept. pagingState becomes Error
                // rather than Loading, so a later loadMore can try the same cursor again.
                uiState.update { it.copy(isShowLoader = false, isRefreshing = false) }
                _pagingState.value = PagingState.Error(result.error)
            }
        }
    }

    /**
     * isRefreshing is cleared again by loadPage, on success or on failure.
     */
    fun refresh() {
        uiState.update { it.copy(isRefreshing = true) }
        refreshData()
    }

    /**
     * refreshData, reloadFeed, retry and getHomeFeedList are all other entry points for fetchFeed,
     * so they behave the same way.
     */
    fun refreshData() = fetchFeed()

    fun reloadFeed() = fetchFeed()

    fun retry() = fetchFeed()

    fun getHomeFeedList() = fetchFeed()

    fun updateLoader(isLoading: Boolean) {
        uiState.update { it.copy(isShowLoader = isLoading) }
    }

    fun updateShareTo(requestState: LoadResult) {
        uiState.update { it.copy(shareLinkRequestState = requestState) }
    }

    fun setUnreadNotificationCount(count: Int) {
        uiState.update { it.copy(unreadNotificationCount = count) }
    }

    fun updateNotificationCount(count: Int) = setUnreadNotificationCount(count)

    /**
     * The failure is logged and also reaches the screen as an error-message event carrying the
     * error's text, or an empty string if the error has no message.
     */
    fun handleFailure(error: Throwable) {
        Timber.e(error, "home feed request failed")
        uiState.update {
            it.copy(
                isRefreshing = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(R.string.server_error_message, error.message.orEmpty())
            )
        }
    }

    /**
     * Unlike handleFailure, this only logs the error and leaves the UI state unchanged.
     */
    fun onFailure(error: Throwable) {
        Timber.e(error, "home feed notification request failed")
    }

    /**
     * Caches the stored count in notificationPermPromptCount, replacing the -1 it starts with.
     */
    suspend fun getNotificationPermPromptCount(): Int {
        val count = promptCountStore.fetchNextPage()
        notificationPermPromptCount = count
        return count
    }

    fun incrementNotificationPermPromptCount() {
        // Calls the imported incrementNotificationPermPromptCount extension under its alias
        // incrementPromptCount, because the plain name would resolve to this member function.
        viewModelScope.launch(dispatchers.main) { incrementPromptCount() }
    }

    /** The post whose menu carries the menu tooltip: the first post of the feed. */
    val tooltipItemId: String
        get() = uiState.value.feedList.firstNotNullOfOrNull {
            (it.state as? FeedPostWidgetState)?.feedPostCardWidgetStates?.firstOrNull()?.id
        }.orEmpty()

    /** A dismissed tooltip is not shown again: its first-time flag and the session's post tooltip are cleared. */
    fun onTooltipDismissed(target: TooltipTarget) {
        // The post tooltip session is removed and the matching first-time flag cleared before the
        // tooltip payload is dropped from the UI state. SHARE_CTA maps to the share flag, and
        // every other target maps to the post flag.
        viewModelScope.launch(dispatchers.main) {
            seenTooltipsStore.removeSession("PostToolTip")
            firstTimePostRepository.dataStore.clearFlag(
                if (target == TooltipTarget.SHARE_CTA) "COTO_FIRST_TIME_SHARE_CTA" else "COTO_FIRST_TIME_POST"
            )
            // filterNot removes every payload with this target, not just the first one it finds.
            uiState.update { state -> state.copy(tooltipPayloads = state.tooltipPayloads.filterNot { it.target == target }) }
        }
    }

    fun onScrolledToTop() {
        // Resets the flag once the list has scrolled, so the screen does not scroll to the top
        // again on the next state change.
        uiState.update { it.copy(scrollToTop = false) }
    }

    fun onItemImpression(scrollEvent: ScrollEvent) {
        // Each impression is handled in its own coroutine, so a slow one does not hold up the
        // scroll callback.
        viewModelScope.launch(dispatchers.main) { OnItemImpressionContinuation(this@HomeFeedViewModel, scrollEvent) }
    }

    fun onNotificationClicked() {
        analyticsTracker.track("notification_inbox")
        // The count is cleared in a launched coroutine, while the continuation below runs right
        // away, so it can run before the clear finishes.
        viewModelScope.launch(dispatchers.main) { clearNotificationCount() }
        OnNotificationClickedContinuation(this)
    }

    fun onProfileClicked() {
        // Passes whatever userId uiState holds at the moment of the click.
        navigator.navigate(Screen.UserProfileScreen().toDestination(mapOf("user_id" to uiState.value.userId)))
    }

    fun onPreferenceClicked() {
        navigator.navigate(Screen.PersonalizeInterest().toDestination())
    }

    fun onSearchClicked() {
        navigator.navigate(Screen.GlobalSearch().toDestination())
    }

    fun onGainButtonClicked() {
        app.feed.ui.OnGainButtonClickedAction(this).invoke()
    }
}
