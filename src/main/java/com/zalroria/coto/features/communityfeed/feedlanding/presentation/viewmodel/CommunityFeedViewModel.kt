/*
 * Drives the community feed screen by holding its UI state in a MutableStateFlow and changing it
 * only through update. Navigation arguments are read once from the SavedStateHandle at
 * construction. The init block then starts three collectors (impressions, post events and
 * community events) and loads the community details. Feed pages are requested through
 * pageAdapter.collectResultDefault, whose suspend lambda builds FeedQueryParams from the current
 * community id and the adapter's cursor, and each load is handed to a FeedLoadedHandler bound to
 * this view model. refreshData chooses between the community-wide feed and a channel feed based on
 * the active channel id.
 */
package com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import com.zalroria.coto.presentation.navigation.models.Screen
import app.communityfeed.coroutines.CommunityEventsCollector
import app.communityfeed.coroutines.FeedLoadedHandler
import app.communityfeed.coroutines.fetchCommunityDetails
import app.communityfeed.coroutines.FromTypeProvider
import app.communityfeed.coroutines.observeImpressions
import app.communityfeed.coroutines.PostEventsCollector
import loyalty.terms.LocalConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import app.event.CommunityEvent
import app.general.extensions.ScreenEvent2
import usecase2.FlowCursorUseCase
import flow.Emitter
import app.search.hashtags.GetTrendingHashTagsUseCase
import feed.impression.ImpressionEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lists.FeedItemList
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import app.navigation.NavigationRouter
import app.userlist.flow.ResultFlowSource
import app.userlist.flow.collectResultDefault
import app.user.injection.SearchUseCase
import norvinex.FeedRowRenderer
import referral.cache.ReferralConfigCache
import data.remote.LoadResult
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.feed.CommunityFeedUiState
import app.community.usecase.CommunityNoticeSource
import validation.ContentValidator
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.GetCommunityFeedByChannelIdUseCase
import app.community.usecase.GetCommunityFeedByIdUseCase
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.GetShareLinkUseCase
import app.ui.model.WidgetStateHolder
import world.eve.coto.R
import javax.inject.Inject
import app.navigation.ParcelableArgsDestination
import navigation.toDestination

/**
 * Hilt supplies every constructor argument. savedStateHandle and referralCachedConfigsUseCase are
 * plain parameters, read only by the property initializers below. The rest are public properties,
 * which the helper objects that receive this instance can reach.
 */
@HiltViewModel
class CommunityFeedViewModel @Inject constructor(
    val postEventBus: Emitter<CommentEvent>,
    val communityEvent: Emitter<CommunityEvent>,
    savedStateHandle: SavedStateHandle,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val communityFeedUseCase: GetCommunityFeedByIdUseCase,
    val channelFeedUseCase: GetCommunityFeedByChannelIdUseCase,
    val communityRepository: ContentValidator,
    val memberUseCase: GetCommunityUseCase,
    val userProfileUseCase: SearchUseCase,
    val configUseCase: LocalConfigUseCase,
    val featureFlags: FlowCursorUseCase,
    val communityRequestUseCases: CommunityRequestUseCases,
    val mentionsUseCase: GetUsersAndCommunityForMentionsUseCase,
    val shareHelper: GetTrendingHashTagsUseCase,
    val feedRepository: GetShareLinkUseCase,
    val eventHandler: CommunityNoticeSource,
    val tracker: AnalyticsTracker,
    val cacheRepository: ImpressionEmitter,
    referralCachedConfigsUseCase: ReferralConfigCache,
    val pageAdapter: ResultFlowSource<Feed>,
    val rowMapper: FeedRowRenderer,
) : ViewModel() {
    /**
     * Starts at EMPTY, and each change in this class goes through update, which retries its lambda
     * until it sets the new state without overwriting a concurrent write.
     */
    private val _uiState = MutableStateFlow<CommunityFeedUiState>(CommunityFeedUiState.Companion.EMPTY)
    /**
     * The getter returns the backing flow itself, so uiState.value in refreshData sees exactly
     * what _uiState.update wrote.
     */
    val uiState: MutableStateFlow<CommunityFeedUiState> get() = _uiState

    val navigationEvents: FeedItemList<WidgetStateHolder> = FeedItemList()

    // Extract CommunityId from SavedStateHandle
    val communityId: MutableStateFlow<String> =
        savedStateHandle.getMutableStateFlow("community_id", "")

    /**
     * Only the exact value "interactive" makes this true; a missing key falls back to "", which
     * gives false.
     */
    val isInteractive: Boolean =
        savedStateHandle.getMutableStateFlow("general_landing", "").value == "interactive"

    // Deep link parameters passed through the SavedStateHandle
    val redirectedFromNotification: String =
        savedStateHandle.get<String>("redirected_from_notification") ?: ""
    /**
     * toBooleanStrictOrNull accepts only "true" or "false" exactly, so "TRUE", "1" or a missing
     * key all end up false.
     */
    val isDeepLink: Boolean =
        savedStateHandle.get<String>("deep_link_source")?.toBooleanStrictOrNull() ?: false
    /**
     * True only for the exact string "communityProfile"; a missing key compares "" and gives
     * false.
     */
    val isCommunityProfile: Boolean =
        (savedStateHandle.get<String>("community_profile") ?: "") == "communityProfile"

    /**
     * Null when the key is absent; there is no default.
     */
    val fromType: String? = savedStateHandle.get<String>("from_type")
    /**
     * The FromTypeProvider is built now with this instance, but it is invoked only on the first
     * read, and that result is cached.
     */
    val lazyCommunityProfile by lazy(FromTypeProvider(this))

    /**
     * Read once here; each updateCommunity call copies this same value into the state.
     */
    val toastMessage: String =
        referralCachedConfigsUseCase.getToastMessage()

    /**
     * The property initializers above run before this block, so the flags and communityId are
     * already set when the collectors start. Each collector gets its own coroutine so that one
     * which keeps suspending cannot hold up the others or updateCommunity.
     */
    init {
        Timber.i("observeImpressions")
        viewModelScope.launch(dispatcherProvider.main) { observeImpressions() }

        Timber.i("observerPostEventbus")
        viewModelScope.launch(dispatcherProvider.main) { PostEventsCollector(this@CommunityFeedViewModel).observe() }

        Timber.i("observerCommunityEventbus")
        viewModelScope.launch(dispatcherProvider.main) { CommunityEventsCollector(this@CommunityFeedViewModel).observe() }

        updateCommunity()
    }

    /**
     * Uses the API error's own message for GenericApiError and the throwable's message otherwise.
     * For example, an exception with message "timeout" yields an error event carrying "timeout"
     * and sets isLoading to false.
     */
    fun onFailure(throwable: Throwable) {
        Timber.w("onFailure, $throwable")
        val errorMessage =
            when (throwable) {
                is ErrorState.GenericApiError -> throwable.error.message
                else -> throwable.message ?: ""
            }
        _uiState.update { prev ->
            prev.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = errorMessage ?: ""
                )
            )
        }
    }

    /**
     * Same result as onFailure, except that the null message is defaulted inside the when branch
     * and the log text differs.
     */
    fun onFailureCommunity(throwable: Throwable) {
        Timber.w("onFailureCommunityRequest, $throwable")
        val errorMessage =
            when (throwable) {
                is ErrorState.GenericApiError -> throwable.error.message ?: ""
                else -> throwable.message ?: ""
            }
        _uiState.update { prev ->
            prev.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = errorMessage
                )
            )
        }
    }

    fun clearMentionAndHashtagData() {
        Timber.i("clearMentionAndHashtagData")
        // Both lists are emptied in one update, so an observer never sees one cleared while the
        // other is not.
        _uiState.update { prev ->
            prev.copy(mentionList = emptyList(), hashtagList = emptyList())
        }
    }

    /**
     * Each call launches a separate collection, and no earlier one is cancelled here.
     */
    fun getChannelFeedPagingDataFlow(channelId: String) {
        Timber.i("getChannelFeedPagingDataFlow")
        viewModelScope.launch(dispatcherProvider.main) {
            pageAdapter.collectResultDefault(
                suspend {
                    // Built inside the lambda, so communityId and the page cursor are read when
                    // collectResultDefault invokes it, not when this method is called.
                    val params = FeedQueryParams(
                        communityId = communityId.value,
                        channelId = channelId,
                        pageCursor = pageAdapter.state.value
                    )
                    channelFeedUseCase(params)
                },
                FeedLoadedHandler(this@CommunityFeedViewModel)
            )
        }
    }

    fun getCommunityFeedPagingDataFlow() {
        Timber.i("getCommunityFeedPagingDataFlow")
        viewModelScope.launch(dispatcherProvider.main) {
            pageAdapter.collectResultDefault(
                suspend {
                    // Like the channel variant but without a channelId, and it calls the community
                    // feed use case instead.
                    communityFeedUseCase(
                        FeedQueryParams(
                            communityId = communityId.value,
                            pageCursor = pageAdapter.state.value
                        )
                    )
                },
                FeedLoadedHandler(this@CommunityFeedViewModel)
            )
        }
    }

    fun onBackClicked() {
        Timber.i("OnBackClicked called on BackPress Tap")
        // The focus flag is set synchronously, before the navigation coroutine is launched.
        _uiState.update { prev ->
            prev.copy(
                clearThoughtsFocus = true
            )
        }
        viewModelScope.launch(dispatcherProvider.main) {
            // Only a deep link that did not come from the community profile goes to HomeLanding
            // with deep_link_source "true". With isDeepLink true and isCommunityProfile true, the
            // screen just goes back.
            if (isDeepLink && !isCommunityProfile) {
                Timber.i("Navigating to HomeFeed from CommunityFeed with deeplink Source as true")
                navigator.navigate(
                    ParcelableArgsDestination(Screen.HomeLanding(), mapOf("deep_link_source" to "true"), emptyMap())
                )
            } else {
                Timber.i("Navigating to Back Screen from CommunityFeed")
                navigator.navigate(Screen.Back().toDestination())
            }
        }
    }

    fun refreshData() {
        Timber.i("refreshData")
        val channelId = uiState.value.activeChannelId
        // "Feed" selects the community-wide feed; any other value, including an empty one, is
        // treated as a channel id.
        if (channelId == "Feed") {
            getCommunityFeedPagingDataFlow()
        } else {
            getChannelFeedPagingDataFlow(uiState.value.activeChannelId)
        }
    }

    fun updateCommunity() {
        Timber.i("updateCommunity")
        // isLoading is raised before the fetch starts, and onFailure and onFailureCommunity are
        // where it is set back to false.
        _uiState.update { prev ->
            prev.copy(
                isLoading = true,
                copyToastMessage = toastMessage
            )
        }
        Timber.i("fetchCommunityDetails")
        viewModelScope.launch(dispatcherProvider.main) { fetchCommunityDetails() }
    }

    /**
     * Marks only channels whose id equals channelId as selected and clears every other one. With
     * ids [a, b, c] and "b", only b is selected; an unknown id leaves none selected.
     */
    fun updateChannelSelection(channelId: String) {
        Timber.i("Update Selection Status For Channel")
        _uiState.update { prev ->
            prev.copy(
                channelList = prev.channelList.map { it.copy(isSelected = it.id == channelId) }.toMutableList(),
                clearThoughtsFocus = true
            )
        }
    }

    fun updateShareTo(result: LoadResult) {
        Timber.i("updateShareTo, $result")
        // The state change is applied inside a coroutine on the main dispatcher rather than
        // directly in this call.
        viewModelScope.launch(dispatcherProvider.main) {
            _uiState.update { prev ->
                prev.copy(shareLinkRequestState = result)
            }
        }
    }
}
