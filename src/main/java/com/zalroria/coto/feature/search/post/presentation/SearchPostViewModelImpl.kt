/*
 * Backs a post search screen whose whole UI state lives in uiState, which also acts as the search
 * input. On creation it sets the copy toast text from the referral config cache, starts two
 * long-running observers in viewModelScope, and builds searchPosts from uiState. Because
 * searchPosts reacts to the whole state, any change to it, such as a share result or the reset
 * flag, can restart the paged search once the debounce has passed.
 */
package com.zalroria.coto.feature.search.post.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.event.CommentEvent
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.userlist.flow.ConnectionSession
import app.community.usecase.PostSearchUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.LoadResult
import feed.impression.ImpressionEmitter
import app.ui.model.WidgetStateHolder
import norvinex.FeedRowRenderer
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import referral.cache.ReferralConfigCache
import search.SearchPostUiState
import search.community.viewmodel.SearchViewModelBase
import searchpost.ImpressionObserver
import searchpost.ItemImpressionHandler
import feed.impression.ScrollEvent
import searchpost.PostEventsObserver
import searchpost.SearchPostsFlatMapLambda
import timber.log.Timber

@HiltViewModel
class SearchPostViewModelImpl @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val dataProvider: ConnectionSession,
    val searchRepository: PostSearchUseCase,
    val shareUseCase: FeedRowRenderer,
    val postEventBus: Emitter<CommentEvent>,
    val tracker: AnalyticsTracker,
    val postCache: ImpressionEmitter,
    val referralCachedConfigsUseCase: ReferralConfigCache,
) : SearchViewModelBase() {

    val uiState = MutableStateFlow(SearchPostUiState.DEFAULT)

    /**
     * Read once at construction from the saved arguments, so a missing or empty "community_id"
     * becomes null.
     */
    val communityId: String? = savedStateHandle
        .getStateFlow("community_id", "").value
        .ifEmpty { null }

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    var searchPosts: Flow<PagingData<WidgetStateHolder>> = kotlinx.coroutines.flow.emptyFlow()

    init {
        Timber.i("updateCopyMessage")
        uiState.update {
            it.copy(
                copyToastMessage = referralCachedConfigsUseCase.getToastMessage()
            )
        }

        Timber.i("observeImpressions")
        // Each observer runs in its own coroutine, so the suspending observe calls do not block
        // init. observeImpressions never returns normally.
        viewModelScope.launch(dispatcherProvider.main) {
            observeImpressions()
        }

        Timber.i("observePostEvents")
        viewModelScope.launch(dispatcherProvider.main) {
            observePostEvents()
        }

        Timber.i("getSearchPosts")
        // Each distinct uiState value that stays unchanged for 500 ms is passed to getSearchPosts,
        // and a newer value cancels the flow built for the older one.
        searchPosts = uiState.debounce(500).flatMapLatest {
            getSearchPosts(it)
        }
    }

    fun updateShareTo(requestState: LoadResult, shareLinkToClipboard: Boolean) {
        Timber.i("updateShareTo, $requestState, $shareLinkToClipboard")
        // Failures are ignored, so the state keeps its earlier shareLinkRequestState and clipboard
        // flag.
        if (requestState is LoadResult.Failure) return
        viewModelScope.launch {
            uiState.update {
                it.copy(
                    shareLinkRequestState = requestState,
                    shareLinkToClipboard = shareLinkToClipboard,
                )
            }
        }
    }

    /**
     * The Nothing return type means this call can only end by throwing, which includes being
     * cancelled with viewModelScope.
     */
    private suspend fun observeImpressions(): Nothing = ImpressionObserver(this).observe()

    private suspend fun observePostEvents() = PostEventsObserver(this).observe()

    /**
     * Builds a cold flow: each time it is collected, the lambda receives the collector and the
     * state and emits into it.
     */
    private fun getSearchPosts(state: SearchPostUiState): Flow<PagingData<WidgetStateHolder>> =
        flow { SearchPostsFlatMapLambda(this@SearchPostViewModelImpl)(this, state) }

    fun onItemImpression(impression: ScrollEvent) {
        viewModelScope.launch(dispatcherProvider.main) { ItemImpressionHandler(this@SearchPostViewModelImpl, impression)() }
    }

    fun resetPagingDataSource(reset: Boolean) {
        Timber.i("resetPagingDataSource, $reset")
        // Changing this flag changes uiState and so starts a new getSearchPosts run after the
        // debounce. Setting the same value again does nothing, because StateFlow skips equal
        // values.
        uiState.update { it.copy(resetDataSource = reset) }
    }
}
