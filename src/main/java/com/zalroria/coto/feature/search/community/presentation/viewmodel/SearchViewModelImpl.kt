/*
 * Drives a community search screen by debouncing text written into searchQuery and turning it into
 * a stream of paged results. Each new query replaces the previous result stream, so only the pager
 * for the most recent query is collected. Each click handler moves to the main dispatcher inside
 * viewModelScope and passes this view model to a lambda object, which carries out the action.
 */
package com.zalroria.coto.feature.search.community.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.actions.CommunityNavAction
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import app.navigation.NavigationRouter
import app.search.state.SearchUiState
import app.tracking.AnalyticsTracker
import app.userlist.flow.ConnectionSession
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunitySearchUseCase
import community.cards.FeedRowStateMapper
import com.zalroria.coto.presentation.general.models.EmptyState
import com.zalroria.coto.presentation.general.models.State
import dagger.hilt.android.lifecycle.HiltViewModel
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import search.community.viewmodel.CategoryFeedFactory
import search.community.viewmodel.CategoryTagClickLambda
import search.community.viewmodel.GoBackLambda
import search.community.viewmodel.ItemClickLambda
import search.community.viewmodel.SearchResultsFlow
import search.community.viewmodel.SearchViewModelBase

@HiltViewModel
class SearchViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val dataProvider: ConnectionSession,
    val searchRepository: CommunitySearchUseCase,
    val searchUseCase: FeedRowStateMapper,
    val searchConfig: CommunityRequestUseCases,
    val tracker: AnalyticsTracker,
    val communityEvent: Emitter<CommunityEvent>
) : SearchViewModelBase() {

    val loadingState = MutableStateFlow(SearchUiState())

    val searchQuery = MutableStateFlow("")

    /**
     * Waits until the query has stayed unchanged for 500 ms, and flatMapLatest then cancels the
     * stream built for the previous query when a newer one arrives.
     */
    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val searchResults = searchQuery.debounce(500).flatMapLatest {
        // Queries shorter than two characters after trimming, such as " a ", produce one page
        // holding a single EmptyState and no pager; "ab" starts a real search.
        if (it.trim().length > 1) {
            // The untrimmed query is the value that gets tracked, once for each debounced query
            // that passes the length check.
            tracker.track("search_community", mapOf("search_query" to it))
            // A fresh Pager is built for each query and cached in viewModelScope, so collectors
            // that resubscribe to the same query share the pages already loaded.
            SearchResultsFlow(
                Pager(
                    config = dataProvider.pagingConfig,
                    pagingSourceFactory = CategoryFeedFactory(
                        viewModel = this, query = it
                    )
                ).flow.cachedIn(viewModelScope), viewModel = this
            )
        } else flowOf(PagingData.from(listOf<State>(EmptyState(""))))
    }

    fun onItemClick(communityId: String) {
        viewModelScope.launch(dispatcherProvider.main) { ItemClickLambda(this@SearchViewModelImpl, communityId)() }
    }

    fun onCategoryTagClick(categoryId: String, categoryTitle: String) {
        viewModelScope.launch(dispatcherProvider.main) {
            CategoryTagClickLambda(this@SearchViewModelImpl, categoryId, categoryTitle)()
        }
    }

    fun onBackClick() {
        viewModelScope.launch(dispatcherProvider.main) { GoBackLambda(this@SearchViewModelImpl)() }
    }

    fun trackCommunityEvent(
        action: CommunityNavAction,
        communityId: String?,
        communityInterest: String?,
        availability: String?
    ) {
        // Null ids or labels are sent as empty strings, so every event carries the same four keys.
        tracker.track(
            action.value,
            mapOf(
                "community_id" to communityId.orEmpty(),
                "community_interest" to communityInterest.orEmpty(),
                "availability" to availability.orEmpty(),
                "screen_name" to "search_community"
            )
        )
    }

}
